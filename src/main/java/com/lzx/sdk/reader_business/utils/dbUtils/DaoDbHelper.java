package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoMaster;
import com.db.reader_main.gen.DaoSession;
import com.lzx.sdk.reader_business.account.ReaderSdk;

/**
 * The one holder of the reader database: opened on first use through UpdateDbHelpter, so the
 * SDK must be initialised first.
 */
public class DaoDbHelper {
    private static volatile DaoDbHelper sInstance = null;
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    private DaoDbHelper() {
        daoMaster = new DaoMaster(new UpdateDbHelpter(ReaderSdk.getContext(), "lzx_reader.db").getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return daoSession;
    }

    /**
     * A session with its own identity scope, sharing the same database.
     */
    public DaoSession getNewSession() {
        return daoMaster.newSession();
    }
}
