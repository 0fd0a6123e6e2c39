/*
 * Gives every table DAO one binding routine: each subclass only lists its column values in
 * values(), and bindValues turns that array into SQLite parameters for the statements AbstractDao
 * runs, while the static helpers read nullable numbers back.
 */
package com.db.reader_main.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Binding shared by the DAOs: values() lists an entity's column values in property order.
 */
abstract class BaseDao<T, K> extends AbstractDao<T, K> {

    BaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    abstract Object[] values(T entity);

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first keeps a null value as SQL NULL; without it a reused statement would keep
        // the previous row's value in that slot.
        stmt.clearBindings();
        Object[] values = values(entity);
        // SQLite parameters are 1-based, so array index i binds slot i + 1; e.g. {null, "b1", 3,
        // true} leaves slot 1 NULL and binds "b1", 3 and 1.
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value != null) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null for SQL NULL, where cursor.getLong alone would give 0.
     */
    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static Integer getInteger(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
