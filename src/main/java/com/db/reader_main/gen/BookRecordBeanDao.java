/*
 * Maps BookRecordBean to BOOK_RECORD_BEAN, one row per book id holding a chapter and a page
 * position. Unlike the row-id tables, the key is the text BOOK_ID itself, and the property, column
 * and value orders must stay aligned at positions 0 to 2.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_widget.event.BookRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_RECORD_BEAN".
 */
public class BookRecordBeanDao extends BaseDao<BookRecordBean, String> {

    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    public static class Properties {
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Chapter = new Property(1, int.class, "chapter", false, "CHAPTER");
        public final static Property PagePos = new Property(2, int.class, "pagePos", false, "PAGE_POS");
    }

    public BookRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // BOOK_ID is NOT NULL, so inserting a record whose book id is null fails instead of
        // getting a generated key.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOK_RECORD_BEAN\" ("
                + "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"CHAPTER\" INTEGER,"
                + "\"PAGE_POS\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"");
    }

    @Override
    Object[] values(BookRecordBean entity) {
        return new Object[]{entity.getBookId(), entity.getChapter(), entity.getPagePos()};
    }

    @Override
    protected BookRecordBean readEntity(Cursor cursor, int offset) {
        BookRecordBean entity = new BookRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        entity.setBookId(cursor.getString(offset));
        // CHAPTER and PAGE_POS go through getInt, so a NULL stored there comes back as 0.
        entity.setChapter(cursor.getInt(offset + 1));
        entity.setPagePos(cursor.getInt(offset + 2));
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected String updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        // The row id from the insert is not the key here; the entity already carries its book id,
        // which is returned unchanged.
        return entity.getBookId();
    }

    @Override
    protected String getKey(BookRecordBean entity) {
        return entity != null ? entity.getBookId() : null;
    }

    @Override
    protected boolean hasKey(BookRecordBean entity) {
        // A record counts as having a key once its book id is set, even before it is stored.
        return entity.getBookId() != null;
    }
}
