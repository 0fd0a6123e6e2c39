/*
 * Maps RegionBean to REGION_BEAN, four columns per region: a Long row-id key, a name, a level and
 * a parent id. Properties, createTable, values() and readEntity keep these at positions 0 to 3,
 * which BaseDao's binding and the read offsets rely on.
 */
package com.db.reader_main.gen;

import android.database.Cursor;

import com.lzx.sdk.reader_business.entity.RegionBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REGION_BEAN".
 */
public class RegionBeanDao extends BaseDao<RegionBean, Long> {

    public static final String TABLENAME = "REGION_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Level = new Property(2, int.class, "level", false, "LEVEL");
        /**
         * PARENT_ID is a plain int column; nothing in the schema links it to another row.
         */
        public final static Property ParentId = new Property(3, int.class, "parentId", false, "PARENT_ID");
    }

    public RegionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"REGION_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY,"
                + "\"NAME\" TEXT,"
                + "\"LEVEL\" INTEGER,"
                + "\"PARENT_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION_BEAN\"");
    }

    @Override
    Object[] values(RegionBean entity) {
        // A null id is left as a NULL parameter, so SQLite picks the row id on insert.
        return new Object[]{entity.getId(), entity.getName(), entity.getLevel(), entity.getParentId()};
    }

    @Override
    protected RegionBean readEntity(Cursor cursor, int offset) {
        RegionBean entity = new RegionBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, RegionBean entity, int offset) {
        entity.setId(getLong(cursor, offset));
        entity.setName(cursor.getString(offset + 1));
        // LEVEL and PARENT_ID are read through getInt, so NULL becomes 0.
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setParentId(cursor.getInt(offset + 3));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return getLong(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(RegionBean entity, long rowId) {
        // Stores the row id SQLite assigned, e.g. 5, as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(RegionBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(RegionBean entity) {
        // A null id means the region has not been inserted.
        return entity.getId() != null;
    }
}
