/*
 * Maps BookMarkBean to BOOK_MARK_BEAN: Properties, createTable, values() and readEntity must keep
 * the same column order, since values() feeds BaseDao's binding by position and readEntity reads
 * by offset. The id is a Long row id that SQLite assigns on insert and updateKeyAfterInsert copies
 * back.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_widget.event.BookMarkBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MARK_BEAN".
 */
public class BookMarkBeanDao extends BaseDao<BookMarkBean, Long> {

    public static final String TABLENAME = "BOOK_MARK_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterPosition = new Property(2, int.class, "chapterPosition", false, "CHAPTER_POSITION");
        public final static Property TopLineContent = new Property(3, String.class, "topLineContent", false, "TOP_LINE_CONTENT");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public BookMarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT makes SQLite never reuse the row id of a deleted bookmark.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOK_MARK_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"BOOK_ID\" TEXT,"
                + "\"CHAPTER_POSITION\" INTEGER,"
                + "\"TOP_LINE_CONTENT\" TEXT,"
                + "\"TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK_BEAN\"");
    }

    @Override
    Object[] values(BookMarkBean entity) {
        return new Object[]{entity.getId(), entity.getBookId(), entity.getChapterPosition(), entity.getTopLineContent(),
                entity.getTime()};
    }

    @Override
    protected BookMarkBean readEntity(Cursor cursor, int offset) {
        BookMarkBean entity = new BookMarkBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BookMarkBean entity, int offset) {
        // offset is where this entity's columns start in the row, so reads stay correct when other
        // columns come first. The id goes through getLong to stay null for NULL; CHAPTER_POSITION
        // and TIME read NULL as 0.
        entity.setId(getLong(cursor, offset));
        entity.setBookId(cursor.getString(offset + 1));
        entity.setChapterPosition(cursor.getInt(offset + 2));
        entity.setTopLineContent(cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(BookMarkBean entity, long rowId) {
        // A new bookmark has a null id, which BaseDao leaves as a NULL parameter; SQLite then
        // assigns a row id, e.g. 7, and this stores 7 in the entity so later updates and deletes
        // find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(BookMarkBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(BookMarkBean entity) {
        // A null id means the bookmark has not been inserted yet.
        return entity.getId() != null;
    }
}
