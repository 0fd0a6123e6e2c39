/*
 * Maps SearchNovelBean objects to rows of SEARCH_NOVEL_BEAN, supplying the per-row reading,
 * writing and key handling that BaseDao's query machinery calls. The column order _id, NAME,
 * C_TIME is shared by the Properties ordinals, the createTable column list, values() and the
 * readEntity offsets, so all four must change together.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_business.entity.SearchNovelBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_NOVEL_BEAN".
 */
public class SearchNovelBeanDao extends BaseDao<SearchNovelBean, Long> {

    public static final String TABLENAME = "SEARCH_NOVEL_BEAN";

    /**
     * Each ordinal is the column's index within the entity's cursor columns; Id is the only
     * property flagged as primary key and maps to "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CTime = new Property(2, long.class, "cTime", false, "C_TIME");
    }

    public SearchNovelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds even when the table is already there, so it
        // can run on every start.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_NOVEL_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"NAME\" TEXT,"
                + "\"C_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_NOVEL_BEAN\"");
    }

    @Override
    Object[] values(SearchNovelBean entity) {
        // The array order must follow the Properties ordinals; the id is null for an entity not
        // yet stored.
        return new Object[]{entity.getId(), entity.getName(), entity.getCTime()};
    }

    @Override
    protected SearchNovelBean readEntity(Cursor cursor, int offset) {
        SearchNovelBean entity = new SearchNovelBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchNovelBean entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 0 NAME is read
        // at 1 and C_TIME at 2.
        entity.setId(getLong(cursor, offset));
        entity.setName(cursor.getString(offset + 1));
        entity.setCTime(cursor.getLong(offset + 2));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(SearchNovelBean entity, long rowId) {
        // Because "_id" is an INTEGER PRIMARY KEY, SQLite's new rowid is the row's id, so it is
        // copied back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SearchNovelBean entity) {
        // A null entity gives a null key; hasKey below dereferences the entity, so it needs a
        // non-null one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(SearchNovelBean entity) {
        return entity.getId() != null;
    }
}
