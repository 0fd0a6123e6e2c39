/*
 * Holds the schema for the seven reader tables: the static helpers create or drop every table in
 * one fixed order, the constructor registers each DAO class so its config is built, and newSession
 * hands that config map to a DaoSession.
 */
package com.db.reader_main.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1440: creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored as the database version; raising it makes the open helper run onUpgrade on existing
     * databases.
     */
    public static final int SCHEMA_VERSION = 1440;

    /**
     * With ifNotExists false each table uses plain CREATE TABLE, which fails if that table already
     * exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        NovelDao.createTable(db, ifNotExists);
        SearchNovelBeanDao.createTable(db, ifNotExists);
        RegionBeanDao.createTable(db, ifNotExists);
        NovelHistoryBeanDao.createTable(db, ifNotExists);
        BookMarkBeanDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        NovelDao.dropTable(db, ifExists);
        SearchNovelBeanDao.dropTable(db, ifExists);
        RegionBeanDao.dropTable(db, ifExists);
        NovelHistoryBeanDao.dropTable(db, ifExists);
        BookMarkBeanDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here; DaoSession looks up each one in daoConfigMap and
        // finds no entry for an unregistered class.
        registerDaoClass(NovelDao.class);
        registerDaoClass(SearchNovelBeanDao.class);
        registerDaoClass(RegionBeanDao.class);
        registerDaoClass(NovelHistoryBeanDao.class);
        registerDaoClass(BookMarkBeanDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session keeps a per-session identity scope, so loading the same key twice
        // within it can return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables; an upgrade drops and recreates them (UpdateDbHelpter overrides that).
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped with IF EXISTS and recreated, so all stored rows are lost on
            // any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
