/*
 * Maps NovelHistoryBean to NOVEL_HISTORY_BEAN, a thirteen-column table sharing many column names
 * with NOVEL and adding UPDATE_TIME. Properties ordinals 0 to 12, the CREATE TABLE column order,
 * values() and the readEntity offsets must all list the columns in one order, since BaseDao binds
 * by array index and readEntity reads by offset. The key is a Long row id that SQLite assigns when
 * the entity's id is null.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_business.entity.NovelHistoryBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOVEL_HISTORY_BEAN".
 */
public class NovelHistoryBeanDao extends BaseDao<NovelHistoryBean, Long> {

    public static final String TABLENAME = "NOVEL_HISTORY_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 is the key; NovelId is a separate nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NovelId = new Property(1, Long.class, "novelId", false, "NOVEL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Introduction = new Property(5, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Copyright = new Property(6, String.class, "copyright", false, "COPYRIGHT");
        public final static Property ChapterCount = new Property(7, int.class, "chapterCount", false, "CHAPTER_COUNT");
        /**
         * Utime is a Long wrapper and may be null, while UpdateTime at ordinal 12 is a primitive
         * long.
         */
        public final static Property Utime = new Property(8, Long.class, "utime", false, "UTIME");
        public final static Property NovelType = new Property(9, int.class, "novelType", false, "NOVEL_TYPE");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property IsFinish = new Property(11, int.class, "isFinish", false, "IS_FINISH");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public NovelHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is a plain INTEGER PRIMARY KEY, so SQLite assigns it as the row id and may reuse ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOVEL_HISTORY_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"NOVEL_ID\" INTEGER,"
                + "\"TITLE\" TEXT,"
                + "\"COVER_URL\" TEXT,"
                + "\"AUTHOR\" TEXT,"
                + "\"INTRODUCTION\" TEXT,"
                + "\"COPYRIGHT\" TEXT,"
                + "\"CHAPTER_COUNT\" INTEGER,"
                + "\"UTIME\" INTEGER,"
                + "\"NOVEL_TYPE\" INTEGER,"
                + "\"STATUS\" INTEGER,"
                + "\"IS_FINISH\" INTEGER,"
                + "\"UPDATE_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVEL_HISTORY_BEAN\"");
    }

    @Override
    Object[] values(NovelHistoryBean entity) {
        // Index 8 is utime and 12 is updateTime; a null id, novelId or utime stays a NULL
        // parameter because BaseDao skips nulls.
        return new Object[]{entity.getId(), entity.getNovelId(), entity.getTitle(), entity.getCoverUrl(),
                entity.getAuthor(), entity.getIntroduction(), entity.getCopyright(), entity.getChapterCount(),
                entity.getUtime(), entity.getNovelType(), entity.getStatus(), entity.getIsFinish(),
                entity.getUpdateTime()};
    }

    @Override
    protected NovelHistoryBean readEntity(Cursor cursor, int offset) {
        NovelHistoryBean entity = new NovelHistoryBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, NovelHistoryBean entity, int offset) {
        // The id, novelId and utime go through getLong so NULL stays null.
        entity.setId(getLong(cursor, offset));
        entity.setNovelId(getLong(cursor, offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.getString(offset + 3));
        entity.setAuthor(cursor.getString(offset + 4));
        entity.setIntroduction(cursor.getString(offset + 5));
        entity.setCopyright(cursor.getString(offset + 6));
        // getInt and getLong turn NULL into 0 for CHAPTER_COUNT, NOVEL_TYPE, STATUS, IS_FINISH and
        // UPDATE_TIME.
        entity.setChapterCount(cursor.getInt(offset + 7));
        entity.setUtime(getLong(cursor, offset + 8));
        entity.setNovelType(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setIsFinish(cursor.getInt(offset + 11));
        // UPDATE_TIME is the last column, at offset + 12; a row read from offset 3 would find it
        // at cursor index 15.
        entity.setUpdateTime(cursor.getLong(offset + 12));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(NovelHistoryBean entity, long rowId) {
        // Copies the row id SQLite chose into the entity, e.g. 12, so later updates and deletes of
        // this object target row 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(NovelHistoryBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(NovelHistoryBean entity) {
        // A null id means the entry is not stored yet.
        return entity.getId() != null;
    }
}
