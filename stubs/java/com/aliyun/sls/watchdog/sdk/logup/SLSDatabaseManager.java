// Stand-in for the log SDK's SLSDatabaseManager: a SQLite table of log groups cached for a later post.
package com.aliyun.sls.watchdog.sdk.logup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aliyun.sls.watchdog.api.SlsConfig;

import java.util.ArrayList;
import java.util.List;

public class SLSDatabaseManager {

    private static final String TABLE = "sls_log_cache";
    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();

    private SQLiteOpenHelper helper;
    private Context context;

    public static SLSDatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Opened by each new LOGClient; the rows are posted by LOGClient. */
    synchronized void setupDB(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == this.context) return;
        this.context = appContext;
        helper = new SQLiteOpenHelper(appContext, "sls_log_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, endpoint TEXT, project TEXT, store TEXT, content TEXT, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecordIntoDB(LogEntity entity) {
        if (helper == null) {
            SLSLog.logError("SLSDatabaseManager: no database, the log is dropped");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("endpoint", entity.getEndPoint());
        values.put("project", entity.getProject());
        values.put("store", entity.getStore());
        values.put("content", entity.getJsonString());
        values.put("timestamp", entity.getTimestamp());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(TABLE, null, values);
        if (DatabaseUtils.queryNumEntries(db, TABLE) >= SlsConfig.getCachePushLimit()) LOGClient.postCachedLogsNow();
    }

    /** The oldest rows first, at most limit of them. */
    synchronized List<LogEntity> queryRecordFromDB(int limit) {
        List<LogEntity> entities = new ArrayList<>();
        if (helper == null) return entities;
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "endpoint", "project", "store", "content"},
                null, null, null, null, "id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                LogEntity entity = new LogEntity();
                entity.id = cursor.getLong(0);
                entity.setEndPoint(cursor.getString(1));
                entity.setProject(cursor.getString(2));
                entity.setStore(cursor.getString(3));
                entity.setJsonString(cursor.getString(4));
                entities.add(entity);
            }
        }
        return entities;
    }

    synchronized void deleteRecordFromDB(LogEntity entity) {
        if (helper != null) {
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.id)});
        }
    }
}
