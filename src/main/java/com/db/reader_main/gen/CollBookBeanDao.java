/*
 * Maps CollBookBean to COLL_BOOK_BEAN, keyed by the text _ID column that the entity supplies. Five
 * text columns and one boolean flag go through BaseDao's binding in the order values() lists them,
 * and readEntity reads them back at the same offsets; the Properties ordinals 0 to 5 name those
 * positions for queries.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_widget.event.CollBookBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLL_BOOK_BEAN".
 */
public class CollBookBeanDao extends BaseDao<CollBookBean, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 is the key; its value comes from the entity, never from SQLite.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property CopyRightNotice = new Property(4, String.class, "copyRightNotice", false, "COPYRIGHT_NOTICE");
        public final static Property IsLocal = new Property(5, boolean.class, "isLocal", false, "IS_LOCAL");
    }

    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IS_LOCAL is an INTEGER column: BaseDao binds true as 1 and false as 0.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COLL_BOOK_BEAN\" ("
                + "\"_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"TITLE\" TEXT,"
                + "\"AUTHOR\" TEXT,"
                + "\"COVER\" TEXT,"
                + "\"COPYRIGHT_NOTICE\" TEXT,"
                + "\"IS_LOCAL\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"");
    }

    @Override
    Object[] values(CollBookBean entity) {
        return new Object[]{entity.get_id(), entity.getTitle(), entity.getAuthor(), entity.getCover(),
                entity.getCopyRightNotice(), entity.getIsLocal()};
    }

    @Override
    protected CollBookBean readEntity(Cursor cursor, int offset) {
        CollBookBean entity = new CollBookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        entity.set_id(cursor.getString(offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setAuthor(cursor.getString(offset + 2));
        entity.setCover(cursor.getString(offset + 3));
        entity.setCopyRightNotice(cursor.getString(offset + 4));
        // Any non-zero value reads as true; a NULL reads as 0 and so as false.
        entity.setIsLocal(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected String updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // The row id from the insert is ignored because the text _ID is the key; e.g. inserting id
        // "b1" returns "b1".
        return entity.get_id();
    }

    @Override
    protected String getKey(CollBookBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    protected boolean hasKey(CollBookBean entity) {
        // A null _id means the book has no key yet, and the NOT NULL column would reject it on
        // insert.
        return entity.get_id() != null;
    }
}
