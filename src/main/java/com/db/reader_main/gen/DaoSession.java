/*
 * Builds one DAO per table from a DaoMaster's config map and registers each under its entity
 * class, so the session's generic calls and the typed getters reach the same DAO objects. Each DAO
 * gets its own cloned config carrying the identity scope chosen for this session, which keeps
 * entity caches separate between sessions. The seven DAOs are created once in the constructor and
 * never replaced.
 */
package com.db.reader_main.gen;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_widget.event.BookMarkBean;
import com.lzx.sdk.reader_widget.event.BookRecordBean;
import com.lzx.sdk.reader_widget.event.CollBookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final NovelDao novelDao;
    private final SearchNovelBeanDao searchNovelBeanDao;
    private final RegionBeanDao regionBeanDao;
    private final NovelHistoryBeanDao novelHistoryBeanDao;
    private final BookMarkBeanDao bookMarkBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO receives this session, so all DAOs built here share the same database and
        // session.
        novelDao = new NovelDao(config(daoConfigMap, NovelDao.class, type), this);
        searchNovelBeanDao = new SearchNovelBeanDao(config(daoConfigMap, SearchNovelBeanDao.class, type), this);
        regionBeanDao = new RegionBeanDao(config(daoConfigMap, RegionBeanDao.class, type), this);
        novelHistoryBeanDao = new NovelHistoryBeanDao(config(daoConfigMap, NovelHistoryBeanDao.class, type), this);
        bookMarkBeanDao = new BookMarkBeanDao(config(daoConfigMap, BookMarkBeanDao.class, type), this);
        collBookBeanDao = new CollBookBeanDao(config(daoConfigMap, CollBookBeanDao.class, type), this);
        bookRecordBeanDao = new BookRecordBeanDao(config(daoConfigMap, BookRecordBeanDao.class, type), this);
        // registerDao maps an entity class to its DAO, letting AbstractDaoSession methods such as
        // insert(entity) pick the DAO from the entity's class; an entity class missing here would
        // have no DAO for those calls.
        registerDao(Novel.class, novelDao);
        registerDao(SearchNovelBean.class, searchNovelBeanDao);
        registerDao(RegionBean.class, regionBeanDao);
        registerDao(NovelHistoryBean.class, novelHistoryBeanDao);
        registerDao(BookMarkBean.class, bookMarkBeanDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
    }

    // Each session gets its own copy of the config, with its own identity scope.
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a DAO class that DaoMaster did not register, and clone would then
        // throw a NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None no scope is created, so every load builds a new entity
        // object.
        config.initIdentityScope(type);
        return config;
    }

    public NovelDao getNovelDao() {
        return novelDao;
    }

    public SearchNovelBeanDao getSearchNovelBeanDao() {
        return searchNovelBeanDao;
    }

    public RegionBeanDao getRegionBeanDao() {
        return regionBeanDao;
    }

    public NovelHistoryBeanDao getNovelHistoryBeanDao() {
        return novelHistoryBeanDao;
    }

    public BookMarkBeanDao getBookMarkBeanDao() {
        return bookMarkBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }
}
