/*
 * Caches region records in the local database and answers level and parent-id lookups off the main
 * thread. save writes the whole batch in one asynchronous transaction and records the save time in
 * preferences; needRefreshRegions reads that time to decide when the cache has gone stale. Queries
 * run on an RxJava IO thread and hand the result list to a Listener on the Android main thread.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.db.reader_main.gen.DaoSession;
import com.db.reader_main.gen.RegionBeanDao;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;

import java.util.List;

/**
 * Region相关数据库事务操作工具类
 */
public class RegionDbUtils {
    private static volatile RegionDbUtils sInstance = null;
    private static DaoSession daoSession;
    private static RegionBeanDao regionBeanDao;

    /**
     * Same double-checked singleton as the other DAO helpers; the static session and DAO are set
     * only by the thread that creates the instance.
     */
    public static RegionDbUtils getsInstance(){
        if (sInstance == null) {
            synchronized (RegionDbUtils.class) {
                if (sInstance == null) {
                    sInstance = new RegionDbUtils();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    regionBeanDao = daoSession.getRegionBeanDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断本地地址信息是否失效(本地缓存时间超过两周即为失效)
     */
    public boolean needRefreshRegions(){
        long lastRefreshTime = PreferenceUtils.getInstance().getLong("lzx.utils_region_data_time",0L);
        // 1209600 seconds is 14 days, scaled to milliseconds. A missing key reads as 0 and counts
        // as stale; a save made 15 days ago gives an age above 1,209,600,000 ms, so this returns
        // true.
        return lastRefreshTime == 0 || (System.currentTimeMillis()- lastRefreshTime)>1209600L * 1000L;
    }

    /**
     * 批量保存地址信息
     */
    public void save(final List<RegionBean> regions){
        // A null or empty list returns early without touching the timestamp, so an empty reply
        // can't mark the cache as fresh.
        if (regions == null || regions.size() == 0){
            return;
        }

        // The runnable runs on greenDAO's async session thread, so save returns before the rows
        // are written.
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Rows with an existing key are replaced rather than rejected, so a repeated
                // download overwrites the old data.
                regionBeanDao.insertOrReplaceInTx(regions);

                //同时存入当前的时间戳,方便下次打开App验证缓存是否失效
                PreferenceUtils.getInstance().putLong("lzx.utils_region_data_time", System.currentTimeMillis());
            }
        });
    }

    /**
     * Called on the Android main thread with the matching rows, an empty list when nothing
     * matches.
     */
    public interface Listener{
        void onResult(List<RegionBean> regions);
    }

    /**
     * 通过等级查询区域信息
     */
    public void findByLevel(int level, final Listener listener){

        //将耗时操作放在子线程中进行
        Observable.just(level)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<RegionBean>>() {
                    @Override
                    public List<RegionBean> apply(Integer level) throws Exception {
                        // Runs on an IO thread because subscribeOn moves the subscription, and
                        // with it this map, off the caller's thread.
                        return daoSession
                                .getRegionBeanDao()
                                .queryBuilder()
                                .where(RegionBeanDao.Properties.Level.eq(level))
                                .list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RegionBean>>() {
                    @Override
                    public void accept(List<RegionBean> regionBeans) throws Exception {
                        // A null listener is allowed; the query still runs and its result is
                        // dropped.
                        if (listener != null){
                            listener.onResult(regionBeans);
                        }
                    }
                });

    }

    /**
     * 根据父Id查询区域信息
     * @param parentId      当前区域信息的父Id
     */
    public void findByParentId(int parentId, final Listener listener){
        Observable.just(parentId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<RegionBean>>() {
                    @Override
                    public List<RegionBean> apply(Integer parentId) throws Exception {
                        // Same thread path as findByLevel, but filtering on ParentId, so it
                        // returns the direct children of one region.
                        return daoSession
                                .getRegionBeanDao()
                                .queryBuilder()
                                .where(RegionBeanDao.Properties.ParentId.eq(parentId))
                                .list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RegionBean>>() {
                    @Override
                    public void accept(List<RegionBean> regionBeans) throws Exception {
                        if (listener != null){
                            listener.onResult(regionBeans);
                        }
                    }
                });
    }
}
