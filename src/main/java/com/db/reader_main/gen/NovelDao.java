/*
 * Maps Novel to the NOVEL table, the widest of these tables with twenty-five columns. The
 * Properties ordinals, the CREATE TABLE column order, the values() array and the readEntity
 * offsets are four copies of one position list: BaseDao binds values()[i] to parameter i + 1 and
 * readEntity reads offset + i, so adding, removing or moving a column means changing all four
 * together. The key is a Long row id; nullable wrapper fields go through BaseDao's getLong and
 * getInteger helpers, while primitive fields read NULL as 0 or false.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_business.entity.Novel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOVEL".
 */
public class NovelDao extends BaseDao<Novel, Long> {

    public static final String TABLENAME = "NOVEL";

    public static class Properties {
        /**
         * Ordinal 0 is the row-id key; NovelId at ordinal 1 is a separate column and is not the
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NovelId = new Property(1, Long.class, "novelId", false, "NOVEL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Introduction = new Property(5, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Copyright = new Property(7, String.class, "copyright", false, "COPYRIGHT");
        public final static Property CopyrightNotice = new Property(8, String.class, "copyrightNotice", false, "COPYRIGHT_NOTICE");
        public final static Property ChapterCount = new Property(9, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property TextCount = new Property(10, int.class, "textCount", false, "TEXT_COUNT");
        /**
         * Utime and CollectStatus are wrapper types, so they can be null; their read side uses the
         * null-keeping helpers.
         */
        public final static Property Utime = new Property(11, Long.class, "utime", false, "UTIME");
        public final static Property NovelType = new Property(12, int.class, "novelType", false, "NOVEL_TYPE");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property IsFinish = new Property(14, int.class, "isFinish", false, "IS_FINISH");
        public final static Property IsFree = new Property(15, int.class, "isFree", false, "IS_FREE");
        public final static Property CollectStatus = new Property(16, Integer.class, "collectStatus", false, "COLLECT_STATUS");
        public final static Property Score = new Property(17, String.class, "score", false, "SCORE");
        public final static Property SourceUrl = new Property(18, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property TheFirstChapterId = new Property(19, String.class, "theFirstChapterId", false, "THE_FIRST_CHAPTER_ID");
        public final static Property TheFirstChapterName = new Property(20, String.class, "theFirstChapterName", false, "THE_FIRST_CHAPTER_NAME");
        public final static Property TheLatestChapterName = new Property(21, String.class, "theLatestChapterName", false, "THE_LATEST_CHAPTER_NAME");
        /**
         * InBookshelf and AutoPurchase are booleans stored as 1 or 0.
         */
        public final static Property InBookshelf = new Property(22, boolean.class, "inBookshelf", false, "IN_BOOKSHELF");
        public final static Property ReadTime = new Property(23, long.class, "readTime", false, "READ_TIME");
        public final static Property AutoPurchase = new Property(24, boolean.class, "autoPurchase", false, "AUTO_PURCHASE");
    }

    public NovelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the SQLite row id, which may be
        // reused after rows are deleted. DESC is an SQL keyword; the double quotes around each
        // column name let it serve as a column name here.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOVEL\" ("
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"NOVEL_ID\" INTEGER,"
                + "\"TITLE\" TEXT,"
                + "\"COVER_URL\" TEXT,"
                + "\"AUTHOR\" TEXT,"
                + "\"INTRODUCTION\" TEXT,"
                + "\"DESC\" TEXT,"
                + "\"COPYRIGHT\" TEXT,"
                + "\"COPYRIGHT_NOTICE\" TEXT,"
                + "\"CHAPTER_COUNT\" INTEGER,"
                + "\"TEXT_COUNT\" INTEGER,"
                + "\"UTIME\" INTEGER,"
                + "\"NOVEL_TYPE\" INTEGER,"
                + "\"STATUS\" INTEGER,"
                + "\"IS_FINISH\" INTEGER,"
                + "\"IS_FREE\" INTEGER,"
                + "\"COLLECT_STATUS\" INTEGER,"
                + "\"SCORE\" TEXT,"
                + "\"SOURCE_URL\" TEXT,"
                + "\"THE_FIRST_CHAPTER_ID\" TEXT,"
                + "\"THE_FIRST_CHAPTER_NAME\" TEXT,"
                + "\"THE_LATEST_CHAPTER_NAME\" TEXT,"
                + "\"IN_BOOKSHELF\" INTEGER,"
                + "\"READ_TIME\" INTEGER,"
                + "\"AUTO_PURCHASE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVEL\"");
    }

    @Override
    Object[] values(Novel entity) {
        // The order must match Properties: index 0 is id, 9 chapterCount, 16 collectStatus, 22
        // inBookshelf, 24 autoPurchase; a null id or collectStatus is left as a NULL parameter by
        // BaseDao.
        return new Object[]{entity.getId(), entity.getNovelId(), entity.getTitle(), entity.getCoverUrl(),
                entity.getAuthor(), entity.getIntroduction(), entity.getDesc(), entity.getCopyright(),
                entity.getCopyrightNotice(), entity.getChapterCount(), entity.getTextCount(), entity.getUtime(),
                entity.getNovelType(), entity.getStatus(), entity.getIsFinish(), entity.getIsFree(),
                entity.getCollectStatus(), entity.getScore(), entity.getSourceUrl(), entity.getTheFirstChapterId(),
                entity.getTheFirstChapterName(), entity.getTheLatestChapterName(), entity.getInBookshelf(), entity.getReadTime(),
                entity.getAutoPurchase()};
    }

    @Override
    protected Novel readEntity(Cursor cursor, int offset) {
        // Builds a new object for a row; the overload below fills it and also refreshes an
        // existing entity in place.
        Novel entity = new Novel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Novel entity, int offset) {
        // offset is the index of _id in the cursor; it is non-zero when other columns come first,
        // so each field reads offset plus its ordinal.
        entity.setId(getLong(cursor, offset));
        entity.setNovelId(getLong(cursor, offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.getString(offset + 3));
        entity.setAuthor(cursor.getString(offset + 4));
        entity.setIntroduction(cursor.getString(offset + 5));
        entity.setDesc(cursor.getString(offset + 6));
        entity.setCopyright(cursor.getString(offset + 7));
        entity.setCopyrightNotice(cursor.getString(offset + 8));
        // getInt turns NULL into 0, so an unset CHAPTER_COUNT and a stored 0 read back the same.
        entity.setChapterCount(cursor.getInt(offset + 9));
        entity.setTextCount(cursor.getInt(offset + 10));
        entity.setUtime(getLong(cursor, offset + 11));
        entity.setNovelType(cursor.getInt(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setIsFinish(cursor.getInt(offset + 14));
        entity.setIsFree(cursor.getInt(offset + 15));
        // Among the int-like fields only COLLECT_STATUS keeps NULL as null; e.g. a row with NULL
        // here and in NOVEL_TYPE reads collectStatus null and novelType 0.
        entity.setCollectStatus(getInteger(cursor, offset + 16));
        entity.setScore(cursor.getString(offset + 17));
        entity.setSourceUrl(cursor.getString(offset + 18));
        entity.setTheFirstChapterId(cursor.getString(offset + 19));
        entity.setTheFirstChapterName(cursor.getString(offset + 20));
        entity.setTheLatestChapterName(cursor.getString(offset + 21));
        // Any non-zero short is true; NULL reads as 0 and so as false.
        entity.setInBookshelf(cursor.getShort(offset + 22) != 0);
        entity.setReadTime(cursor.getLong(offset + 23));
        entity.setAutoPurchase(cursor.getShort(offset + 24) != 0);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(Novel entity, long rowId) {
        // With a null id the insert leaves _id NULL, SQLite chooses the row id, e.g. 42, and the
        // entity's id is set to 42 so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Novel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(Novel entity) {
        // A null id marks a novel not yet inserted; getKey returns that same id, or null for a
        // null entity.
        return entity.getId() != null;
    }
}
