/*
 * Public entry point of the reader SDK: init stores the Application and hands setup to
 * ClientCenter.init2, and later calls use that Application as the SDK context. route turns
 * ReceptionParams into either a started activity or a fragment for the host to embed, after a key
 * check and a 500 ms repeat guard. The bookshelf and search-history helpers query local DAOs
 * through DaoDbHelper and pass results to listeners as Gson JSON. Fixed values for SDK version,
 * channel id and platform close the class.
 */
package com.lzx.sdk.reader_business.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.db.reader_main.gen.NovelDao;
import com.db.reader_main.gen.SearchNovelBeanDao;
import com.google.gson.Gson;
import com.lzx.reception.BookshelfDataLoadListener;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SearchNovelDataLoadListener;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelProvide;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragment;
import com.lzx.sdk.reader_business.ui.fragment.home.HomeFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainBottomFragment;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;

import java.util.ArrayList;
import java.util.List;

public class ReaderSdk {

    /**
     * Set by init before ClientCenter.init2 runs, so getContext() already works inside init2.
     */
    private static Application application;
    /**
     * Time of the last route call that reached the end of route; volatile so every thread reads
     * the latest value.
     */
    private static volatile long lastRouteTime;

    /**
     * 初始化SDK
     *
     * @param client_app_key sdk分配给客户的APPKEY
     * @param channle        渠道
     * @param isDebug        是否在debug模式
     */
    public static void init(Application application, String client_app_key, String channle, final boolean isDebug) {
        // Assigned before init2 runs, even when init2 then rejects a repeated call.
        ReaderSdk.application = application;
        ClientCenter.init2(application, client_app_key, channle, isDebug);
    }

    /**
     * 获取该应用的名称
     */
    public static String getAppName() {
        // Resolves the name through the app's labelRes. A missing package or resource gives an
        // empty name; for example, labelRes 0 makes getString throw NotFoundException, which gives
        // an empty string.
        if (application == null) {
            return "no application";
        }
        PackageManager pm = application.getPackageManager();
        String name = "";
        int labelRes = 0;
        try {
            labelRes = pm.getPackageInfo(getContext().getPackageName(), 0).applicationInfo.labelRes;
            name = getContext().getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
        }

        return name;
    }

    /**
     * Returns null before init, after logging a warning.
     */
    public static Context getContext() {
        if (application != null) {
            return application;
        }
        LogUtils.logWarning("", "LZXReadSDKRute initialized ?");
        return null;
    }



    /**
     * Gives the text no application before init, and the text null when there is no PackageManager
     * or the lookup fails.
     */
    public static String getVersionName() {
        if (application == null) {
            return "no application";
        }
        String version = "null";
        PackageManager pm = application.getPackageManager();
        if (pm == null) {
            return version;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Empty string before init.
     */
    public static String getPackageName2() {

        if (ReaderSdk.getContext() != null) {
            return ReaderSdk.getContext().getPackageName();
        } else {
            return "";
        }

    }


    /**
     * 进入阅读器
     */
    public static Fragment route(Context context, ReceptionParams receptionParams) {
        // A call within 500 ms of lastRouteTime returns null without any navigation.
        if (System.currentTimeMillis() - lastRouteTime < 500) {
            return null;
        }
        // A failed key check returns an empty placeholder Fragment rather than null.
        if (!ClientCenter.verifyAppKey()) {
            return new Fragment();
        }
        int type = receptionParams.getReceptionType();
        // Defaults for every type: title bar, back button and status bar shown (1), search hidden
        // (-1). Some branches below change them.
        receptionParams.setShowTitleBar(1);
        receptionParams.setShowBack(1);
        receptionParams.setShowStatusBar(1);
        receptionParams.setShowSearch(-1);

        String sourceType = receptionParams.getSourceType();
        // sourceType is required: an empty one returns an empty Fragment before the full channel
        // is built.
        if (TextUtils.isEmpty(sourceType)) {
            return new Fragment();
        }

        // For example, channel C with sourceType S gives pvName CS, which is passed to each
        // destination.
        String fullChannel = ClientCenter.buildFullChannel(sourceType);

        //完整商城，独立activity跳转
        if (type == LZXReadSDKRute.RUTE_MAIN_ACTIVITY) {
            Intent intent = new Intent(context, ZXReaderMainActivity.class);
            // NEW_TASK lets a non-activity context, such as the Application, start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("params", receptionParams);
            intent.putExtra("pvName", fullChannel);
            context.startActivity(intent);
        }

        //完整商城，以fragment形式使用
        else if (type == LZXReadSDKRute.RUTE_MAIN_FRAGMENT_BOTTOM) {
            ZXReaderMainBottomFragment zxReaderMainFragment = new ZXReaderMainBottomFragment();
            Bundle bundle = new Bundle();
            // The embedded fragment hides the back button and shows search.
            receptionParams.setShowBack(-1);
            receptionParams.setShowSearch(1);

            bundle.putParcelable("params", receptionParams);
            bundle.putString("pvName", fullChannel);
            zxReaderMainFragment.setArguments(bundle);
            return zxReaderMainFragment;
        }

        //小说详情页
        else if (type == LZXReadSDKRute.RUTE_NOVEL_DETAIL) {
            Intent intent = new Intent(context, NovelDetialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("params", receptionParams);
            intent.putExtra("pvName", fullChannel);
            context.startActivity(intent);
        }

        //书店首页
        else if (type == LZXReadSDKRute.RUTE_BOOKSHOP) {

            // The title and status bars are hidden after newInstance; the bundle set below carries
            // the updated params and pvName.
            HomeFragment homeFragment = HomeFragment.newInstance(receptionParams);
            receptionParams.setShowTitleBar(-1);
            receptionParams.setShowStatusBar(-1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("params", receptionParams);
            bundle.putString("pvName", fullChannel);
            homeFragment.setArguments(bundle);
            return homeFragment;
        }

        //书架
        else if (type == LZXReadSDKRute.RUTE_BOOKSHELF) {
            // Unlike the other fragment branches, this one passes no pvName.
            return BookshelfFragment.newInstance(receptionParams);
        }

        //书架独立act
        else if (type == LZXReadSDKRute.RUTE_BOOKSHELF_ACT) {
            // Unlike the other activity branches, this one sets no NEW_TASK flag, so it expects an
            // Activity context.
            Intent intent = new Intent(context, CommonFragmentAct.class);
            intent.putExtra("params", receptionParams);
            intent.putExtra("pvName", fullChannel);
            context.startActivity(intent);
        }

        //书库或书城
        else if (type == LZXReadSDKRute.RUTE_BOOKSTORES_FRAGMENT) {
            BookStoresFragment bookStoresFragment = new BookStoresFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("params", receptionParams);
            bundle.putString("pvName", fullChannel);
            bookStoresFragment.setArguments(bundle);
            return bookStoresFragment;
        }

        // Only the activity branches and unmatched types reach this line, so only they update the
        // repeat guard; all of them return null.
        lastRouteTime = System.currentTimeMillis();
        return null;
    }


    /**
     * 加载书架上的书籍，前六本书籍名称
     */
    public static void loadBookshelf(BookshelfDataLoadListener listener) {
        // Selects only novels with InBookshelf true, in the query's order; the first six become
        // NovelProvide entries.
        List<Novel> novels = DaoDbHelper.getInstance().getSession().getNovelDao().queryBuilder().where(NovelDao.Properties.InBookshelf.eq(true)).list();
        if (novels == null || novels.size() == 0) {
            if (listener != null) {
                listener.onFailure();
            }
        } else {
            List<NovelProvide> novelProvides = new ArrayList<>(6);
            for (int i = 0; i < novels.size(); i++) {
                // Keeps indices 0 to 5: a shelf of 10 books gives 6 entries, a shelf of 3 gives
                // all 3.
                if (i <= 5) {
                    Novel novel = novels.get(i);
                    novelProvides.add(new NovelProvide(novel.getId(), novel.getTitle(), novel.getIntroduction(), novel.getCoverUrl(), novel.getAuthor()));
                }
            }
            Gson gson = new Gson();
            String json = gson.toJson(novelProvides);
            if (listener != null && json != null) {
                listener.onSuccess(json);
            }
        }
    }

    /**
     * 加载搜索记录
     */
    public static void loadSearchHistory(SearchNovelDataLoadListener listener) {
        if (!ClientCenter.verifyAppKey()) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        SearchNovelBeanDao beanDao = DaoDbHelper.getInstance().getSession().getSearchNovelBeanDao();

        // Newest first by CTime. An empty table still reaches onSuccess, with an empty JSON array
        // rather than onFailure.
        List<SearchNovelBean> searchNovelBeans = beanDao.queryBuilder().orderDesc(SearchNovelBeanDao.Properties.CTime).list();
        if (searchNovelBeans == null) {
            if (listener != null) {
                listener.onFailure();
            }
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(searchNovelBeans);
            if (listener != null && json != null) {
                listener.onSuccess(json);
            }
        }
    }

    /**
     * @param ids id数组
     */
    public static void deleteSearchHistory(String[] ids, SearchNovelDataLoadListener listener) {
        // ids are decimal strings of row keys. The first id that fails to parse or delete stops
        // the loop, and earlier deletions stay. For example, {"3","x","5"} deletes 3, fails on x
        // and never reaches 5. A null array is caught the same way, and finally still reports the
        // remaining history.
        if (!ClientCenter.verifyAppKey()) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        SearchNovelBeanDao beanDao = DaoDbHelper.getInstance().getSession().getSearchNovelBeanDao();
        try {
            for (String id : ids) {
                beanDao.deleteByKey(Long.parseLong(id));
            }
        } catch (Exception e) {
            // 删除失败时仍返回当前的搜索记录
        } finally {
            List<SearchNovelBean> searchNovelBeans = beanDao.queryBuilder().orderDesc(SearchNovelBeanDao.Properties.CTime).list();
            if (searchNovelBeans == null) {
                if (listener != null) {
                    listener.onFailure();
                }
                return;
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(searchNovelBeans);
                if (listener != null && json != null) {
                    listener.onSuccess(json);
                }
            }
        }
    }

    /**
     * Fixed SDK version, also passed to AdManager and logged by ClientCenter.init2.
     */
    public static String getSdkVersion() {
        return "1.4.4.0";
    }

    /**
     * ClientCenter.verifyAppKey requires the channel given to init to equal this value.
     */
    public static String getChannelId() {
        return "lkzm11007";
    }

    public static String getPlatform() {
        return "android";
    }

    public static int getPlatformType() {
        return 1;
    }

}
