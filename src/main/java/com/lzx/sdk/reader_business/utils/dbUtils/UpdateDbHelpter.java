/*
 * Migrates the existing database schema in place by adding columns when the stored version is
 * older, instead of the drop-and-recreate that DaoMaster.DevOpenHelper does on upgrade.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import android.content.Context;

import com.db.reader_main.gen.DaoMaster;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.SqlBuilder;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级类.
 */
public class UpdateDbHelpter extends DaoMaster.DevOpenHelper {

    private static final String TAG = "UpdateDbHelpter";

    public UpdateDbHelpter(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.logError(TAG,"oldVersion=%s newVersion=%s",oldVersion,newVersion);
        // The checks are not exclusive, so an old database passes every threshold it is below;
        // upgrading from 25 adds all four columns, from 1436 only AUTO_PURCHASE.
        if(oldVersion < 30) {
            db.execSQL(SqlBuilder.concat("ALTER TABLE"," NOVEL"," ADD ","COPYRIGHT_NOTICE"," TEXT "));
            db.execSQL(SqlBuilder.concat("ALTER TABLE"," COLL_BOOK_BEAN"," ADD ","COPYRIGHT_NOTICE"," TEXT "));
        }

        if(oldVersion < 1436) {
            // Existing rows get 0 for UPDATE_TIME through the DEFAULT clause; the other added
            // columns start as NULL.
            db.execSQL(SqlBuilder.concat("ALTER TABLE"," NOVEL_HISTORY_BEAN"," ADD ","UPDATE_TIME"," INTEGER DEFAULT(0)"));
        }

        if(oldVersion < 1440) {
            //书籍自动购买
            db.execSQL(SqlBuilder.concat("ALTER TABLE"," NOVEL"," ADD ","AUTO_PURCHASE"," BOOLEAN"));
        }
    }
}
