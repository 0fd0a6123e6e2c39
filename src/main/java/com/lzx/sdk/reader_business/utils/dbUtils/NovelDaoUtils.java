/*
 * Reads and writes the per-novel auto-purchase flag through the greenDAO Novel table. A lazily
 * created singleton fetches the session and NovelDao once and keeps them in static fields that
 * both methods use.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoSession;
import com.db.reader_main.gen.NovelDao;
import com.lzx.sdk.reader_business.entity.Novel;

/**
 * 小说操作类.
 */
public class NovelDaoUtils {
    private static volatile NovelDaoUtils sInstance = null;
    private static DaoSession daoSession;
    private static NovelDao novelDao;

    /**
     * Double-checked locking: the volatile sInstance is tested again inside the lock, so the
     * session and DAO are fetched only by the first caller that creates the instance.
     */
    public static NovelDaoUtils getsInstance(){
        if (sInstance == null) {
            synchronized (NovelDaoUtils.class) {
                if (sInstance == null) {
                    sInstance = new NovelDaoUtils();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    novelDao = daoSession.getNovelDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取小说是否是自动购买的
     */
    public boolean getAutoPurchaseState(String novelId){
        // Long.valueOf throws NumberFormatException for a null or non-numeric id; an id with no
        // row reports false.
        Novel novelInfo = novelDao.load(Long.valueOf(novelId));
        if (novelInfo == null){
            return false;
        }

        return novelInfo.getAutoPurchase();
    }

    /**
     * 设置小说是否是自动购买的
     */
    public boolean changedAutoPurchaseState(String novelId, boolean autoPurchase){
        // Returns false both for a missing row and when the flag was set to false, so callers
        // can't tell the two apart.
        Novel novelInfo = novelDao.load(Long.valueOf(novelId));
        if (novelInfo == null){
            return false;
        }
        novelInfo.setAutoPurchase(autoPurchase);
        novelDao.update(novelInfo);
        return autoPurchase;
    }
}
