/*
 * Runs the novel reading screen: it loads a book's chapter list and page contents through the
 * chapter loader, shows them in the page view, and handles menus, the catalogue and bookmark
 * drawer, chapter purchases, sharing, adding the book to the bookshelf, and reward, footer and
 * flow ads. onCreate calls bindViews, then initData, then initReader, and that order matters:
 * initData needs the bound page view, and initReader needs the loader, dialogs and ad pools that
 * initData creates. Chapter data comes back through the IBookChapters callback, and the
 * PageLoader.PageChangeListener then asks for page contents and updates the seek bar, bookmark
 * button and counters. Shared fields such as novelDetail, currentPages, bookMarkIds and
 * pageTurnCount tie these callbacks to the click handlers and the menu code. onDestroy undoes the
 * receiver, EventBus, listener and ad pool setup done in onCreate and initData.
 */
package com.lzx.sdk.reader_widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.db.reader_main.gen.BookMarkBeanDao;
import com.db.reader_main.gen.DaoSession;
import com.lzx.ad_api.services.AdFrameLayout;
import com.lzx.advert_module.advert.service.ABAdQueuePool;
import com.lzx.advert_module.advert.service.AdPlatform;
import com.lzx.advert_module.advert.service.AdQueuePool;
import com.lzx.advert_module.advert.service.IAdVideoCallBack;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ad.AdHelper;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdCallbackAdapter;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.LoginListener;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.custom_view.ClickListenerProxy;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.ReadSettingAct;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.dialog.ShareDialog;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.PermissionUtils;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.UrlBuilder;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;
import com.lzx.sdk.reader_business.utils.settings.AutoPaySetting;
import com.lzx.sdk.reader_widget.listener.ChapterListener;
import com.lzx.sdk.reader_widget.manager.CollBookManager;
import com.lzx.sdk.reader_widget.utils.DateFormatUtils;
import com.lzx.sdk.reader_widget.utils.ReadSettingManager;
import com.lzx.sdk.reader_widget.utils.SystemBarUtils;
import com.lzx.sdk.reader_widget.data_covert.ChapterPurchaseViewModel;
import com.lzx.sdk.reader_widget.data_covert.i.BuyListener;
import com.lzx.sdk.reader_widget.data_covert.i.IBookChapters;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.BookChaptersBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelDetailBean;
import com.lzx.sdk.reader_widget.dialog.BuyNovelDialog;
import com.lzx.sdk.reader_widget.dialog.ReadSettingDialog;
import com.lzx.sdk.reader_widget.event.BookChapterBean;
import com.lzx.sdk.reader_widget.event.BookMarkBean;
import com.lzx.sdk.reader_widget.event.CollBookBean;
import com.lzx.sdk.reader_widget.page.ChapterBean;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadPageActivity extends AppCompatActivity implements View.OnClickListener, ChapterListener {

    private final String tag = "ReadPageActivity";
    TextView menuBookNameView, bookNameView;
    LinearLayout topMenuLayout;
    PageView pageView;
    TextView pageProgressTip, previousChapterView;
    SeekBar chapterSeekBar;
    TextView nextChapterView, categoryView, nightModeView, txtSettingView, optionView;
    LinearLayout bottomMenuLayout;
    DrawerLayout drawerLayout;
    View backView;
    RadioButton bookMarkButton, shareButton, moreButton;
    private View guideView;
    private TextView addBookshelfView;
    TabLayout tabLayout;
    ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragments;
    private String[] tabTitles = {"目录", "书签"};
    private CatalogFragment catalogFragment;
    private BookMarkFragment bookMarkFragment;
    private boolean nightMode = false;
    //沉浸式阅读模块,默认是 false 其实也就是系统自带的顶部通知栏
    private boolean immersiveMode = false;
    private PageLoader pageController;
    private Animation slideTopInAnim, slideTopOutAnim;
    private Animation slideBottomInAnim, slideBottomOutAnim;
    private Animation slideRightInAnim, slideRightOutAnim;
    private int leapPosition = -1;  //跳转的章节的位置
    private CollBookBean collBook;
    private String novelId;
    private ChapterPurchaseViewModel chapterLoader;
    /**
     * Bookmarks of this book loaded from the database in initData; handed to the bookmark fragment
     * each time the chapter list is ready.
     */
    List<BookMarkBean> bookMarks;
    /**
     * Maps a bookmark's top-line text to its database id, so a page counts as bookmarked when its
     * top line is a key here; add paths put entries and the delete path in showMorePopup removes
     * them.
     */
    private Map<String, Long> bookMarkIds;
    /**
     * Refreshed on every page change with the current book id, chapter position and top line; new
     * bookmarks copy their fields from it.
     */
    private BookMarkBean currentBookMark = new BookMarkBean();
    private BookMarkBeanDao bookMarkDao;
    private DaoSession daoSession;
    /**
     * Chapter list rebuilt on every bookChapters callback; shareNovel only adds chapter details
     * when this list is non-empty.
     */
    List<BookChapterBean> chapters = new ArrayList<>();
    private BuyNovelDialog buyNovelDialog;
    private ShareDialog shareDialog;
    /**
     * Stays null until the first bookChapters callback; the page-turn callbacks, back handling,
     * addToBookshelf and shareNovel all branch on it.
     */
    private NovelDetailBean novelDetail = null;
    private ReadSettingDialog readSettingDialog;
    private LoginHelper userManager;

    /**
     * True once the book is stored with its bookshelf flag; while false, leaving the screen asks
     * to add it and the menu shows the add-to-bookshelf button.
     */
    private boolean inBookshelf = false;
    /**
     * Auto-purchase flag read from the stored Novel; kept in sync when the user toggles auto-buy
     * and written into the Novel when the book is added to the shelf.
     */
    private boolean autoPurchase = false;

    private AdFrameLayout readPageAdLayout;
    private FrameLayout readPageAdContainer;
    private FrameLayout footerAdLayout;
    private AdFrameLayout headerAdLayout;

    /**
     * The reading and read-end pools are created in initData, get their switch and platform from
     * registerAdCallbacks, are handed to the page loader in initReader, and are destroyed in
     * onDestroy.
     */
    ABAdQueuePool readingAdPool;
    ABAdQueuePool readEndAdPool;

    /**
     * Pool for reward videos played after a pay prompt or a footer ad tap; used by playRewardVideo
     * and refilled after each completed video.
     */
    ABAdQueuePool payAdPool;

    /**
     * Pool whose switch and page interval decide how often the footer video entry appears in
     * onPageChanged.
     */
    ABAdQueuePool footerAdPool;

    /**
     * Count of granted permission results for the read-end ad config; the platform switches to GDT
     * only when it reaches exactly 3, and a denial resets it to 0.
     */
    private int readEndClickCount = 0;
    private int readingClickCount = 0;
    /**
     * Time of the last chapter change in milliseconds, 0 before the first; used with lastChapterId
     * to report how long a chapter was on screen.
     */
    private long lastPageTime = 0;
    private String lastChapterId = "";
    /**
     * Page list of the chapter last reported by onChapterListReadyAt; the page-turn and reload
     * callbacks request contents for it again.
     */
    private List<ChapterBean> currentPages = null;
    /**
     * Pages turned since the last chapter jump, counted only while the footer pool switch is on;
     * compared with the footer interval to show the footer ad.
     */
    private int pageTurnCount = 0;

    /**
     * Reads the launch extras and builds the non-view state: loader, dialogs, bookmarks,
     * fragments, stored novel flags, night mode, EventBus registration and ad pools. It runs after
     * bindViews, because the BuyNovelDialog takes the bound pageView.
     */
    private void initData() {
        if (getIntent() != null) {
            // These extra names must match the ones start() puts; leapPosition defaults to -1,
            // meaning no jump.
            novelId = getIntent().getStringExtra("zxNovelId");
            leapPosition = getIntent().getIntExtra("leapPosition", -1);
        }

        immersiveMode = ReadSettingManager.getInstance().isFullScreen();

        initAnimations();

        userManager = LoginHelper.create();
        chapterLoader = new ChapterPurchaseViewModel(this, userManager);
        buyNovelDialog = new BuyNovelDialog(this, chapterLoader, pageView);
        shareDialog = new ShareDialog(this);

        bookMarkIds = new HashMap<>();
        bookMarkDao = DaoDbHelper.getInstance().getNewSession().getBookMarkBeanDao();
        // Loads all bookmarks whose BookId matches novelId with a LIKE condition and indexes them
        // by top line below; two bookmarks with the same top line leave only the later id in the
        // map.
        bookMarks = bookMarkDao.queryBuilder().where(BookMarkBeanDao.Properties.BookId.like(novelId)).list();
        if (bookMarks != null && bookMarks.size() > 0) {
            for (BookMarkBean mark : bookMarks) {
                bookMarkIds.put(mark.getTopLineContent(), mark.getId());
            }
        }
        // With no stored bookmarks the map gets one entry keyed "bookMarkContent" with id 0, so it
        // is never empty after this point.
        if (bookMarkIds.size() == 0) {
            bookMarkIds.put("bookMarkContent", 0l);
        }

        catalogFragment = new CatalogFragment();
        bookMarkFragment = new BookMarkFragment();
        fragments = new ArrayList<>();
        fragments.add(catalogFragment);
        fragments.add(bookMarkFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles));
        daoSession = DaoDbHelper.getInstance().getSession();
        // novelId must hold a decimal number, because Long.valueOf throws on null or other text; a
        // missing Novel row leaves both flags false.
        Novel novel = daoSession.getNovelDao().load(Long.valueOf(novelId));
        inBookshelf = novel != null && novel.getInBookshelf();
        autoPurchase = novel != null && novel.getAutoPurchase();
        if (novel != null) {
            // Opening the book stamps its read time and writes it back at once, so only books
            // already in the database get the new time.
            novel.setReadTime(System.currentTimeMillis());
            daoSession.update(novel);
        }
        nightMode = PreferenceUtils.getInstance().getBoolean("lzx.utils_readbg_mode_isnight", false);
        // The guard avoids registering twice, which EventBus rejects with an exception; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        readEndAdPool = new AdQueuePool(this);
        readingAdPool = new AdQueuePool(this);

        payAdPool = new AdQueuePool(this);

        footerAdPool = new AdQueuePool(this);

        // Ad configs are requested after the pools exist, because the callbacks write into them.
        registerAdCallbacks();
    }

    /**
     * Requests the server config for each ad position and switches the matching pool on when the
     * config arrives; the footer and reading configs also set the page interval. Until a config
     * arrives a pool keeps whatever switch state it was created with.
     */
    private void registerAdCallbacks() {
        //阅读页中离开界面广告视频配置信息
        AdHttpUtils.requestAdConfig(AdPosition.VIDEO_READ_FOOTER, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean model) {
                footerAdPool.setSwitchStatus(1);
                footerAdPool.setPageInterval(model.getInterval());
            }
        });

        //加载支付后的广告页面数据
        AdHttpUtils.requestAdConfig(AdPosition.VIDEO_ONPAY, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean model) {
                payAdPool.setSwitchStatus(1);
            }
        });

        //加载阅读结束广告数据
        AdHttpUtils.requestAdConfig(AdPosition.FLOW_READEND, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean model) {
                readEndAdPool.setSwitchStatus(1);
                // When the advertiser value is 1, the platform choice depends on a permission
                // check for phone state, storage and fine location. A granted result bumps the
                // counter and only the third grant moves the pool to GDT. A denial resets the
                // counter and picks CSJ, and any other advertiser value picks CSJ directly.
                if (model.getAdVertiser() == 1) {
                    PermissionUtils.getInstance().checkPermissions(ReadPageActivity.this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onFinally(boolean allGranted, String message) {
                            if (allGranted) {
                                readEndClickCount++;
                                if (readEndClickCount == 3) {
                                    //切换平台
                                    readEndAdPool.setAdPlatform(AdPlatform.GDT);
                                }
                            } else {
                                readEndClickCount = 0;
                                readEndAdPool.setAdPlatform(AdPlatform.CSJ);
                            }
                        }
                    }, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    readEndAdPool.setAdPlatform(AdPlatform.CSJ);
                }
            }
        });

        //加载阅读进行中广告数据
        AdHttpUtils.requestAdConfig(AdPosition.FLOW_READING, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean model) {
                readingAdPool.setSwitchStatus(1);

                // Same platform rule as the read-end config, with its own counter.
                if (model.getAdVertiser() == 1) {
                    PermissionUtils.getInstance().checkPermissions(ReadPageActivity.this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onFinally(boolean allGranted, String message) {
                            if (allGranted) {

                                readingClickCount++;
                                if (readingClickCount == 3) {
                                    //切换平台
                                    readingAdPool.setAdPlatform(AdPlatform.GDT);
                                }
                            } else {

                                readingClickCount = 0;
                                readingAdPool.setAdPlatform(AdPlatform.CSJ);
                            }
                        }
                    }, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    readingAdPool.setAdPlatform(AdPlatform.CSJ);
                }

                // The interval is set after the platform choice, but that choice may still be
                // waiting on the asynchronous permission callback.
                readingAdPool.setPageInterval(model.getInterval());
            }
        });
    }

    /**
     * Looks up every view this screen uses; it must run right after setContentView and before
     * initData or initReader touch any of these fields.
     */
    private void bindViews() {
        menuBookNameView = findViewById(R.id.arp_menu_bookName);
        bookNameView = findViewById(R.id.arp_bookName);
        topMenuLayout = findViewById(R.id.arp_rl_top_menu);
        pageView = findViewById(R.id.arp_pageView);
        pageProgressTip = findViewById(R.id.arp_tv_pageProgress_tip);
        previousChapterView = findViewById(R.id.arp_tv_previousChapter);
        chapterSeekBar = findViewById(R.id.arp_sk_ChaptersProgress);
        nextChapterView = findViewById(R.id.arp_tv_nextChapter);
        categoryView = findViewById(R.id.arp_tv_category);
        nightModeView = findViewById(R.id.arp_tv_nightMode);
        txtSettingView = findViewById(R.id.arp_tv_TxtSetting);
        optionView = findViewById(R.id.arp_tv_option);
        bottomMenuLayout = findViewById(R.id.arp_ll_bottom_menu);
        drawerLayout = findViewById(R.id.arp_drawerLayout);
        backView = findViewById(R.id.arp_back);
        bookMarkButton = findViewById(R.id.arp_rb_bookMark);
        shareButton = findViewById(R.id.arp_rb_share);
        moreButton = findViewById(R.id.arp_rb_more);

        tabLayout = findViewById(R.id.arp_tablayout);
        viewPager = findViewById(R.id.arp_viewPager);
        guideView = findViewById(R.id.ar_rl_guide);
        addBookshelfView = findViewById(R.id.arp_tv_add_bookshelf);

        headerAdLayout = findViewById(R.id.arp_rl_header_ad);
        footerAdLayout = findViewById(R.id.arp_ad_footer_ad);

        readPageAdLayout = findViewById(R.id.ar_af_AdFrameLayout);
        readPageAdContainer = findViewById(R.id.ar_af_readPageAd);
    }

    /**
     * Wraps the activity's onClick in a ClickListenerProxy for each view; any null view in the
     * list throws here.
     */
    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(new ClickListenerProxy(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lzxsdk_act_readpage);
        bindViews();
        initData();
        initReader();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("broadcast_action_lzxsdk_update_user_info_onlocal");
        registerReceiver(eventReceiver, intentFilter);

        PageLogReporter.logClickEvent("rp_laod_novel", novelId);

        // The preference defaults to true, so the guide shows on the first reading ever; the flag
        // is written false before the guide appears, so it never shows again even if the user
        // leaves without tapping it.
        boolean hasFirstRead = PreferenceUtils.getInstance().getBoolean("lzx.utils_first_reading", true);
        // 是否是首次阅读
        if (hasFirstRead) {
            // 将数据标记为false
            PreferenceUtils.getInstance().putBoolean("lzx.utils_first_reading", false);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideView.setVisibility(View.GONE);
                }
            });
        } else {
            guideView.setVisibility(View.GONE);
        }

        boolean isScreenOn = ReadSettingManager.getInstance().isKeepScreenOn();
        keepScreenOn(isScreenOn);

        // The loader needs a prepared page view; when it isn't ready yet, loading retries once
        // after 1500 ms.
        if (pageView.isPrepared()) {
            chapterLoader.loadBookChapters(novelId);
        } else {
            pageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chapterLoader.loadBookChapters(novelId);
                }
            }, 1500);
        }

        // 广告池 预先加载
        readingAdPool.fetchAd(1);

        readEndAdPool.fetchAd(1);
    }

    /**
     * Loads the six slide animations once; the null check on the first one makes later calls, such
     * as from toggleMenu, return at once.
     */
    private void initAnimations() {
        if (slideTopInAnim != null) {
            return;
        }

        slideTopInAnim = AnimationUtils.loadAnimation(this, R.anim.lzxsdk_slide_top_in);
        slideTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.lzxsdk_slide_top_out);
        slideBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.lzxsdk_slide_bottom_in);
        slideBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.lzxsdk_slide_bottom_out);
        slideRightInAnim = AnimationUtils.loadAnimation(this, R.anim.lzxsdk_slide_right_in);
        slideRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.lzxsdk_slide_right_out);
    }

    /**
     * Drops the listeners and dialogs that point back into the activity, so callbacks arriving
     * after onDestroy find nothing to call; the dialogs are nulled after release.
     */
    private void releaseListeners() {
        userManager.dispose();
        if (readSettingDialog != null) {
            readSettingDialog.release();
            readSettingDialog = null;
        }
        if (buyNovelDialog != null) {
            buyNovelDialog.release();
            buyNovelDialog = null;
        }
        if (chapterLoader != null) {
            chapterLoader.setChapterListener(null);
            chapterLoader.setBuyListener(null);
        }
        if (pageController != null) {
            pageController.setPageChangeListener(null);
            pageController.setChapterEdgeListener(null);
        }
        if (pageView != null) {
            pageView.setTouchListener(null);
        }
    }

    /**
     * Shows a reward video for the given position, using one the pay pool already holds. If none
     * is ready it shows a loading toast and fetches one with the callback, which plays it as soon
     * as it loads.
     */
    private void playRewardVideo(final AdPosition position) {

        //阅读页支付后观看视频
        TTRewardVideoAd ttRewardVideoAd = payAdPool.pickUpRewardVideoAd();
        if (ttRewardVideoAd != null) {
            showRewardVideo(ttRewardVideoAd, position);
        } else {
            ToastUtils.showToast("激励视频加载中...");
            payAdPool.fetchVideoAd(41, new IAdVideoCallBack() {

                @Override
                public void onAdVideoLoad(TTRewardVideoAd ad) {
                    showRewardVideo(ad, position);
                }
            });
        }
    }

    /**
     * Wires logging and reporting into the video's callbacks, then shows it on this activity. The
     * show and completion events are reported with the passed position, while the gift claim
     * always uses the VIDEO_ONPAY position. After each completed video the pool fetches the next
     * one, so a later tap usually finds one ready.
     */
    private void showRewardVideo(TTRewardVideoAd ttRewardVideoAd, final AdPosition position) {

        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                LogUtils.logWarn("ttRewardVideoAd onAdShow");
                AdHttpUtils.reportAdPrd2("YOUR_AD_CODE_ID", position, AdAction.VIDEOPLAY);
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.logWarn("ttRewardVideoAd onAdVideoBarClick");

            }

            @Override
            public void onAdClose() {

                LogUtils.logWarn("ttRewardVideoAd onAdClose");

            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                LogUtils.logWarn("ttRewardVideoAd onVideoComplete");
                AdHttpUtils.reportAdPrd2("YOUR_AD_CODE_ID", position, AdAction.VIDEOPLAYEND);
                AdHttpUtils.claimAdGift(ReadPageActivity.this, AdPosition.VIDEO_ONPAY);

                payAdPool.fetchVideoAd(4, null);
            }

            @Override
            public void onVideoError() {

                LogUtils.logWarn("ttRewardVideoAd onVideoError");

            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                LogUtils.logWarn("ttRewardVideoAd onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
            }

        });

        ttRewardVideoAd.showRewardVideoAd(this);
    }

    /**
     * Connects the page loader, dialogs, tabs, touch handling, drawer, purchase and chapter
     * callbacks, share, page-change tracking and the seek bar. It must run after initData, because
     * it uses the loader, pools, dialogs and fragments created there.
     */
    private void initReader() {

        // The auto-buy notice only appears for users whose login check reports a real person.
        if (AutoPaySetting.isAutoPay() && userManager.isRealPerson()) {
            ToastUtils.showToast("您已开启自动购买下一章");
        }

        // All later reading calls go through this loader; the ad pools are attached before any
        // chapter data arrives.
        pageController = pageView.getPageLoader(false);

        pageController.setPageAdPool(readingAdPool);//阅读过程中广告

        //阅读页章节结束时广告
        pageController.setChapterEndAdPool(readEndAdPool);

        //整个章节支付相关
        pageController.setPayAdPool(payAdPool);

        // The stored auto-buy choice only applies to books already on the shelf; otherwise the
        // loader keeps its default.
        if (inBookshelf) {
            pageController.setAutoBuyEnabled(autoPurchase);
        }


        readSettingDialog = new ReadSettingDialog(this, pageController);
        setClickListeners(backView, previousChapterView, nextChapterView, categoryView, shareButton, nightModeView,
                txtSettingView, optionView, bookMarkButton, addBookshelfView, moreButton);
        updateNightModeView();
        initPageHelpers();

        // Disabled until the first onPageChanged tells whether the current top line already has a
        // bookmark.
        bookMarkButton.setEnabled(false);

        viewPager.setAdapter(fragmentAdapter);

        // A limit of 2 keeps both the catalogue and bookmark fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);

        // Only selections are logged: tab 0 is the catalogue list, tab 1 the bookmark list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //被选中了
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        PageLogReporter.logClickEvent("rp_index_list", "");
                        break;
                    case 1:
                        PageLogReporter.logClickEvent("rp_index_bookmark", "");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //从选中状态变成未选中了
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复点击了tab
            }
        });

        // Page view gestures are routed here: centre taps toggle the menu, buy buttons start
        // purchases, and page turns or reload taps ask for data again.
        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public void onClickRewardVideo() {

                AdHttpUtils.reportAdPrd2("YOUR_AD_CODE_ID", AdPosition.VIDEO_ONPAY, AdAction.CLICK);

                playRewardVideo(AdPosition.VIDEO_ONPAY);
            }

            @Override
            public void onCenterClick() {
                toggleMenu(true);
            }

            @Override
            public boolean onTouch() {
                LogUtils.logMessage("!onTouch()");
                // hideMenuOrDialog returns true when it closed the menu or the settings dialog;
                // the negation means the touch is consumed then, and only otherwise does it reach
                // page turning.
                return !hideMenuOrDialog();
            }

            @Override
            public boolean prePage() {
                LogUtils.logMessage("prePage()");
                // With no book detail yet the whole chapter list is loaded again; otherwise the
                // contents of the last known chapter pages are requested. The same rule repeats in
                // onReloadChapter and nextPage.
                if (novelDetail == null) {
                    chapterLoader.loadBookChapters(novelId);
                } else {
                    if (currentPages != null) {
                        chapterLoader.loadChapterContents(novelId, currentPages);
                    }
                }
                return true;
            }

            @Override
            public void onReloadChapter() {
                LogUtils.logMessage("onReloadChapter()");
                if (novelDetail == null) {
                    chapterLoader.loadBookChapters(novelId);
                } else {
                    if (currentPages != null) {
                        chapterLoader.loadChapterContents(novelId, currentPages);
                    }
                }
            }

            @Override
            public boolean nextPage() {
                LogUtils.logMessage("nextPage()");
                if (novelDetail == null) {
                    chapterLoader.loadBookChapters(novelId);
                } else {
                    if (currentPages != null) {
                        chapterLoader.loadChapterContents(novelId, currentPages);
                    }
                }
                return true;
            }

            @Override
            public void cancel() {
                LogUtils.logMessage("cancel()");
            }

            @Override
            public void onClickBuyOne(Integer chapterId, String chapterName, String chapterPrice) {

                LogUtils.logWarn("onClickBuyOne chapterId= %s title=%s", chapterId, chapterName);

                // The price comes from the page loader, trimmed of surrounding spaces, not from
                // the chapterPrice argument; the chapter id is sent as text.
                chapterLoader.purchaseChapter(chapterId + "", 2, pageController.getChapterPrice().trim(), novelId, 1);
            }

            @Override
            public void onClickBuyAll(Integer chapterId, String chapterName) {
                // buyAll

                LogUtils.logWarn("onClickBuyAll() chapterId= %s", chapterId);
                // Needs a logged-in user: without one a login dialog opens, and confirming it
                // finishes this screen. With a user the whole-book dialog opens, with a null
                // payment type passed as 0.
                userManager.requestUserInfo(new ClientAuthorizeListener() {
                    @Override
                    public void onPermissionMissing() {
                        userManager.showLoginDialog(ReadPageActivity.this, new LoginListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onSuccess(String uid) {
                        buyNovelDialog.open(uid, pageController.getBookId(), pageController.getChapterId() + "",
                                pageController.getChapterName(), pageController.getChapterPrice(),
                                novelDetail.getPrice() + "",
                                novelDetail.getPaymentType() == null ? 0 : novelDetail.getPaymentType());
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
            }

            @Override
            public void onClickBuyAuto(String bookId) {

                //autoBuy

                LogUtils.logWarn("onClickBuyAuto() bookId= %s", bookId);
                // Flips the loader's current auto-buy state, mirrors it into the field and the
                // database, then redraws the page so the buy area shows the new state.
                boolean isAutoPurchase = !pageController.isAutoBuyEnabled();

                autoPurchase = isAutoPurchase;

                pageController.setAutoBuyEnabled(isAutoPurchase);
                NovelDaoUtils.getsInstance().changedAutoPurchaseState(novelId, isAutoPurchase);
                pageView.refreshPage(false);
            }
        });

        // Locked closed, so the drawer only opens through the catalogue button and not by edge
        // swipes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Scrolls the catalogue 7 rows past the current chapter so it sits well inside the
                // list, or to the last row near the end. For example, with 100 chapters, current
                // 20 scrolls to 27, and current 95, not below 92, scrolls to 99.
                int chapterPosition = catalogFragment.getCurrentPosition();
                if (chapterPosition < catalogFragment.getChapters().size() - 8) {
                    chapterPosition += 7;
                } else {
                    chapterPosition = catalogFragment.getChapters().size() - 1;
                }
                catalogFragment.scrollToPosition(chapterPosition);
                // The menu is toggled when the drawer opens; since the catalogue button sits in
                // the visible menu, this normally hides it.
                toggleMenu(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // 章节 购买 监听
        chapterLoader.setBuyListener(new BuyListener() {
            @Override
            public void onSuccess(int type, String chapterId) {
                // success
                buyNovelDialog.dismiss();
                LogUtils.logWarn("BuyListener onSuccess type= %s  id=%s", type, chapterId);

                // Marks the bought chapter in the catalogue, then shows the menu only if the
                // loader reports the chapter as open.
                catalogFragment.updatePayState(type, chapterId);

                toggleMenu(pageController.isChapterOpen());

                Message message = new Message();
                message.what = type;
                // chapterId must be a decimal number, or Integer.valueOf throws before the event
                // is posted.
                message.arg1 = Integer.valueOf(chapterId);

                // The string in obj is the marker subscribers of this Message event match on; what
                // holds the purchase type and arg1 the chapter id.
                message.obj = "com.lzx.sdk.reader_business.ui.cataloglistact.refreshdata";

                EventBus.getDefault().post(message);

                // A purchase also puts the book on the shelf, if the detail is known and it isn't
                // there yet.
                addToBookshelf();
                // Loads the book again: the catalogue gets the bought states, the chapter its text.
                chapterLoader.loadBookChapters(novelId);
            }

            @Override
            public void onFailed(int type, String chapterId, String errorMessage) {
                buyNovelDialog.dismiss();
                LogUtils.logWarn("onClickBuyOne onFailed chapterId= %s", chapterId);
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onInsufficientBalance() {

                buyNovelDialog.dismiss();
                LogUtils.logMessage("onClickBuyOne onInsufficientBalance ");
                ToastUtils.showToast("余额不足，请充值");
                // Opens the recharge screen, passing this class so that screen knows where it was
                // opened from.
                RechargeAct.jumpToRechargeAct(ReadPageActivity.class, ReadPageActivity.this);
            }

            @Override
            public void onPermissionMissing() {

                buyNovelDialog.dismiss();
                LogUtils.logMessage("onClickBuyOne onPermissionMissing");
                userManager.showLoginDialog(ReadPageActivity.this, new LoginListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming the login prompt closes the reading screen.
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        chapterLoader.setChapterListener(new IBookChapters() {
            @Override
            public void bookChapters(NovelDetailBean novelDetailBean, BookChaptersBean chapterBook) {
                // Called when the book detail and chapter list arrive. It rebuilds the chapter
                // list, updates or creates the cached book entry, saves it, shows the title, and
                // hands everything to the page loader.
                novelDetail = novelDetailBean;
                chapters.clear();
                List<BookChaptersBean.ChatpterBean> list = chapterBook.getChapters();
                for (BookChaptersBean.ChatpterBean data : list) {
                    BookChapterBean chapter = new BookChapterBean();
                    chapter.setBookId(chapterBook.getBook());
                    chapter.setLink(data.getLink());
                    chapter.setTitle(data.getTitle());
                    chapter.setChapterId(data.getId());
                    chapter.setIsFree(data.getIsFree());
                    chapters.add(chapter);
                }
                // Reuses the cached book entry when one exists, so fields not overwritten below
                // keep their saved values.
                collBook = CollBookManager.getInstance().getCollBook(novelId);
                if (collBook == null) {
                    collBook = new CollBookBean();
                }
                // 非本地小说
                collBook.set_id(novelId);
                collBook.setIsLocal(false);
                collBook.setTitle(novelDetailBean.getTitle());
                collBook.setAuthor(novelDetailBean.getAuthor());
                collBook.setCover(novelDetailBean.getCoverUrl());
                collBook.setCopyRightNotice(novelDetailBean.getCopyright());
                CollBookManager.getInstance().saveCollBook(collBook);
                menuBookNameView.setText(collBook.getTitle());
                bookNameView.setText(collBook.getTitle());
                // The chapter list is attached after saveCollBook, right before the book is handed
                // to the page loader.
                collBook.setBookChapters(chapters);
                LogUtils.logMessage("加载完了章节打开了 加载 book");

                // 设置阅读界面
                pageController.setBookData(collBook, novelDetailBean.getPaymentType() == null ? 0 : novelDetailBean.getPaymentType(),
                        novelDetailBean.getPrice() != null ? novelDetailBean.getPrice() : 0, novelDetailBean.getDiscount());
            }

            @Override
            public void finishChapters() {
                LogUtils.logMessage("finishChapters ：");
                // Reading starts only once the page view is prepared and the loader reports status
                // 1, loading; an unprepared view makes the list load again after 500 ms and checks
                // once more.
                if (pageView.isPrepared()) {
                    // 1: 加载中
                    if (pageController.getPageStatus() == 1) {
                        pageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 如果处于加载状态,则需要开启重新加载
                                pageController.startReading();
                            }
                        });
                    }
                } else {
                    // 如果没有设置好，则需要延迟加载
                    pageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chapterLoader.loadBookChapters(novelId);
                        }
                    }, 500);
                }
            }

            @Override
            public void errorChapters(String error) {
                // The failure screen only replaces a page that is still loading; a page already
                // showing stays.
                if (pageController.getPageStatus() == 1) {
                    pageController.showLoadFailed();
                }
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void stopLoading() {

            }
        });

        shareDialog.setListener(new ShareDialog.Listener() {
            @Override
            public void onChecked(int type) {
                shareNovel(type);
            }

        });

        readSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        pageController.setChapterEdgeListener(new PageLoader.ChapterEdgeListener() {

            @Override
            public void onNextChapterUnavailable() {

                ToastUtils.showToast("已经是最后一章啦~");
            }

            @Override
            public void onPrevChapterUnavailable() {

                ToastUtils.showToast("已经是第一章啦~");
            }
        });

        // Page loader events: chapter switches update the catalogue and stay-time logs, ready page
        // lists trigger content loading, and page changes drive the seek bar, bookmark button and
        // footer ad.
        pageController.setPageChangeListener(new PageLoader.PageChangeListener() {
            @Override
            public void onChapterChanged(int pos) {

                catalogFragment.selectChapter(pos);
                PageLogReporter.logClickEvent("rp_load_chapter", pageController.getChapterId() + "#" + novelId);

                // The stay time belongs to the chapter being left. For example, changes at 10000
                // and 25000 ms report lastChapterId with 15000; the first change only records the
                // time.
                long currentTime = System.currentTimeMillis();

                if (lastPageTime > 0) {
                    if (currentTime > lastPageTime) {
                        long stayTime = currentTime - lastPageTime;
                        PageLogReporter.logClickEvent("rp_stay_time", lastChapterId + "#" + stayTime + "#" + novelId);
                    }
                }

                lastPageTime = currentTime;
                lastChapterId = String.valueOf(pageController.getChapterId());
            }

            @Override
            public void onChapterListReadyAt(List<ChapterBean> list, int pos) {

                LogUtils.logWarn("onLoadChapter %s ", list.size());
                // Kept so the page-turn and reload callbacks can request the same chapter's
                // contents again.
                currentPages = list;
                chapterLoader.loadChapterContents(novelId, list);
                catalogFragment.selectChapter(pos);
                // 1: 加载中, 3: 出错
                if (pageController.getPageStatus() == 1
                        || pageController.getPageStatus() == 3) {
                    chapterSeekBar.setEnabled(false);
                }
                chapterSeekBar.setProgress(0);
            }

            @Override
            public void onChapterListReady(List<ChapterBean> chapters) {

                if (chapters != null) {
                    LogUtils.logInfo("ReadPageActivity", "加载完的章节 数量 =" + chapters.size());
                    catalogFragment.setChapters(chapters);

                } else {
                    LogUtils.logInfo("ReadPageActivity", "加载完的章节 数量 = null");
                }

                // The launch jump runs only once: leapPosition goes back to -1 after use, and a
                // locked chapter is never jumped to, which leaves the pending value for a later
                // list.
                if (leapPosition != -1 && ! catalogFragment.getChapter(leapPosition).isLocked()) {
                    catalogFragment.selectChapter(leapPosition);
                    skipToChapter(leapPosition);
                    drawerLayout.closeDrawers();
                    leapPosition = -1;
                }

                bookMarkFragment.setBookMarks(bookMarks);
            }

            @Override
            public void onPageChanged(int page_count, int page_index, String topLine, String bookId, int chapterPosition) {

                LogUtils.logWarn("bm onPageChange topline %s  chapterPos %s", topLine, chapterPosition);
                // Keeps the current page position for the bookmark actions.
                currentBookMark.setBookId(bookId);
                currentBookMark.setChapterPosition(chapterPosition);
                currentBookMark.setTopLineContent(topLine);
                chapterSeekBar.setEnabled(true);
                // The seek bar counts pages from 0, so max is page_count - 1; the progress is
                // posted so it is applied after the new max.
                chapterSeekBar.setMax(page_count - 1);
                chapterSeekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        chapterSeekBar.setProgress(page_index);
                    }
                });
                // A top line with no bookmark yet enables the bookmark button; an existing one
                // shows the marked icon and disables it.
                if (!bookMarkIds.containsKey(topLine)) {
                    bookMarkButton.setEnabled(true);
                    bookMarkButton.setButtonDrawable(R.mipmap.lzxsdk_ic_rw_unbookmark);
                } else {
                    bookMarkButton.setEnabled(false);
                    bookMarkButton.setButtonDrawable(R.mipmap.lzxsdk_ic_bookmarked);
                }
                // 每翻过设定页数展示底部视频广告入口

                if (footerAdPool.getSwitchStatus() == 1) {
                    pageTurnCount++;
                    if (footerAdPool.getPageInterval() > 0
                            && pageTurnCount % footerAdPool.getPageInterval() == 0) {
                        loadFooterAdVideo();
                    }
                }
            }
        });

        chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Shows the page as 1-based. For example, progress 3 with max 11 reads "4/12".
                pageProgressTip.setText(progress + 1 + "/" + (chapterSeekBar.getMax() + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int progress = chapterSeekBar.getProgress();
                // Only a page different from the loader's current one is opened when the user lets
                // go.
                if (progress != pageController.getPos()) {
                    pageController.setCurrentPage(progress);
                }
            }
        });
    }

    /**
     * Jumps to a chapter and restarts the footer ad page count, since that count is per stretch of
     * reading.
     */
    private void skipToChapter(final int position) {

        LogUtils.logWarn("skipToChapter pos=%s", position);

        pageTurnCount = 0;
        pageController.switchChapter(position);
    }

    /**
     * Shows the footer ad entry with its image. Tapping the image reports the click, plays a
     * reward video for the footer position and hides the entry, while the close button only hides
     * it; both listeners are set again on each call.
     */
    private void loadFooterAdVideo() {
        LogUtils.logWarn("loadFooterAdVideo");
        AdHttpUtils.reportAdPrd2("YOUR_AD_CODE_ID", AdPosition.VIDEO_READ_FOOTER, AdAction.SHOW);
        footerAdLayout.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadRoundRect(this, (ImageView) findViewById(R.id.arp_ad_iv_footer), AdHelper.advertFooterImageUrl);
        findViewById(R.id.arp_ad_iv_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdHttpUtils.reportAdPrd2("YOUR_AD_CODE_ID", AdPosition.VIDEO_READ_FOOTER, AdAction.CLICK);
                playRewardVideo(AdPosition.VIDEO_READ_FOOTER);
                footerAdLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.arp_ad_iv_footer_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerAdLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The button shows the mode a tap would switch to: morning while in night mode, night
     * otherwise. It also stores the current mode under the preference key initData reads.
     */
    private void updateNightModeView() {
        Drawable top;
        if (nightMode) {
            nightModeView.setText(DateFormatUtils.getString(R.string.read_mode_morning));
            top = ContextCompat.getDrawable(this, R.mipmap.lzxsdk_ic_read_menu_morning);
            nightModeView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        } else {
            nightModeView.setText(DateFormatUtils.getString(R.string.read_mode_night));
            top = ContextCompat.getDrawable(this, R.mipmap.lzxsdk_ic_read_menu_night);
            nightModeView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }

        PreferenceUtils.getInstance().putBoolean("lzx.utils_readbg_mode_isnight", nightMode);
    }

    /**
     * Shows the top and bottom menus when hidden, and hides them when the top menu is visible,
     * each with a slide animation; the parameter is not read. The page progress tip is only shown
     * when the loader status is 2, loaded, and the add-to-bookshelf button only while the book is
     * not on the shelf.
     */
    private void toggleMenu(boolean initTransparent) {
        initAnimations();

        if (topMenuLayout.getVisibility() == View.VISIBLE) {
            topMenuLayout.startAnimation(slideTopOutAnim);
            bottomMenuLayout.startAnimation(slideBottomOutAnim);
            if (!inBookshelf) addBookshelfView.startAnimation(slideRightOutAnim);
            topMenuLayout.setVisibility(View.GONE);
            bottomMenuLayout.setVisibility(View.GONE);
            pageProgressTip.setVisibility(View.GONE);
            // Hidden in every case, even if it was never shown.
            addBookshelfView.setVisibility(View.GONE);
        } else {
            topMenuLayout.startAnimation(slideTopInAnim);
            bottomMenuLayout.startAnimation(slideBottomInAnim);
            topMenuLayout.setVisibility(View.VISIBLE);
            bottomMenuLayout.setVisibility(View.VISIBLE);
            // 2: 加载完成
            if (pageController.getPageStatus() == 2) {
                pageProgressTip.setVisibility(View.VISIBLE);
            } else {
                pageProgressTip.setVisibility(View.GONE);
            }
            if (!inBookshelf) {
                addBookshelfView.startAnimation(slideRightInAnim);
                addBookshelfView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the first open layer, the menu before the settings dialog, and returns true if it
     * closed one, so a touch that only closes a layer does not also turn the page.
     */
    private boolean hideMenuOrDialog() {
        // 滑动菜单
        if (topMenuLayout.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (readSettingDialog.isShowing()) {
            // 设置界面
            readSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Applies the status bar style, then hides the status bar only in full-screen reading as read
     * in initData.
     */
    private void initPageHelpers() {
        // 设置 状态栏颜色
        SystemBarUtils.setStatusBarStyle(this);
        if (immersiveMode) {
            // 隐藏状态栏
            SystemBarUtils.hideStatusBar(this);
        }
    }

    @Override
    public void onBackPressed() {

        if (topMenuLayout.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
        } else if (readSettingDialog.isShowing()) {
            readSettingDialog.dismiss();
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (!inBookshelf && novelDetail != null) {
                showAddBookshelfDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Saves the book to the shelf from the loaded detail, using insertOrReplace so an existing row
     * of the same id is overwritten. It posts a bookshelf refresh and sets inBookshelf, so
     * repeated calls do nothing. With no detail yet nothing is saved.
     */
    private void addToBookshelf() {

        if (!inBookshelf && novelDetail != null) {

            Novel coll = new Novel();
            coll.setId(novelDetail.getId());
            coll.setTitle(novelDetail.getTitle());
            coll.setCoverUrl(novelDetail.getCoverUrl());
            coll.setInBookshelf(true);
            coll.setUtime(novelDetail.getUtime());
            coll.setStatus(novelDetail.getStatus());
            coll.setCopyright(novelDetail.getCopyright());
            coll.setChapterCount(novelDetail.getChapterCount());
            coll.setIsFree(novelDetail.getIsFree());
            coll.setIsFinish(novelDetail.getIsFinish());
            coll.setIntroduction(novelDetail.getIntroduction());
            coll.setAuthor(novelDetail.getAuthor());
            coll.setNovelType(novelDetail.getNovelType());
            coll.setReadTime(System.currentTimeMillis());
            // The auto-buy state is taken from the page loader at save time, so a toggle made
            // before the book was on the shelf is kept.
            autoPurchase = pageController.isAutoBuyEnabled();
            coll.setAutoPurchase(autoPurchase);

            daoSession.insertOrReplace(coll);

            EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
            ToastUtils.showToast("已为您加入书架");
            //加入书架成功！
            inBookshelf = true;

            ToastUtils.showToast(ResourceUtils.getString(R.string.addToBookShelf));
        }
    }

    /**
     * Both buttons finish the screen; only the positive one adds the book first and logs the
     * choice.
     */
    private void showAddBookshelfDialog() {

        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("加入书架方便下次继续阅读哦~")
                .setPositiveButton("加入书架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addToBookshelf();
                        PageLogReporter.logClickEvent("rp_add_bookshelf_dialog", novelId);
                        finish();
                    }
                })
                .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                })
                .create().show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.arp_tv_previousChapter) {// 切换上一章

            pageTurnCount = 0;
            pageController.prevChapterIndex();
            PageLogReporter.logClickEvent("rp_pre_chapter", "");
        } else if (id == R.id.arp_tv_nextChapter) {// 切换下一章
            pageTurnCount = 0;
            pageController.nextChapterIndex();
            PageLogReporter.logClickEvent("rp_next_chapter", "");

        } else if (id == R.id.arp_tv_category) { // 打开侧边栏
            drawerLayout.openDrawer(Gravity.START);
            PageLogReporter.logClickEvent("rp_index", "");
        } else if (id == R.id.arp_tv_nightMode) {// 切换 模式
            // Flips the mode, applies it to the page loader, then updates the button and stored
            // preference.
            if (nightMode) {  // 切换 模式
                nightMode = false;
            } else {
                nightMode = true;
            }
            pageController.setNightMode(nightMode);

            updateNightModeView();
            PageLogReporter.logClickEvent("rp_theme_mode", nightMode ? "1" : "0");
        } else if (id == R.id.arp_tv_TxtSetting) {
            // 设置字体界面
            ReadSettingAct.jumpToReadSettingAct(ReadPageActivity.class, ReadPageActivity.this);
            PageLogReporter.logClickEvent("rp_setting", "");
        } else if (id == R.id.arp_tv_option) {
            // 设置 按钮
            toggleMenu(false);
            readSettingDialog.show();
            PageLogReporter.logClickEvent("rp_option", "");
        } else if (id == R.id.arp_back) {
            if (!inBookshelf && novelDetail != null) {
                showAddBookshelfDialog();
            } else {
                finish();
            }
        } else if (id == R.id.arp_rb_bookMark) {//添加书签
            // The button is disabled at once, so a second tap can't insert the same page twice;
            // onPageChanged enables it again on pages without a bookmark.
            bookMarkButton.setEnabled(false);
            bookMarkButton.setButtonDrawable(R.mipmap.lzxsdk_ic_bookmarked);
            BookMarkBean insertBookMark = new BookMarkBean();
            insertBookMark.setTime(System.currentTimeMillis());
            insertBookMark.setTopLineContent(currentBookMark.getTopLineContent());
            insertBookMark.setBookId(currentBookMark.getBookId());
            insertBookMark.setChapterPosition(currentBookMark.getChapterPosition());
            Long id_ = bookMarkDao.insert(insertBookMark);
            LogUtils.logWarn("bm 保存的书签： %s", insertBookMark.toString());
            // Registering the top line right away makes onPageChanged and the popup see this page
            // as bookmarked.
            bookMarkIds.put(insertBookMark.getTopLineContent(), id_);
            insertBookMark.setId(id_);
            bookMarkFragment.addBookMark(insertBookMark);
        } else if (id == R.id.arp_rb_share) {
            shareDialog.show();
        } else if (id == R.id.arp_tv_add_bookshelf) {
            addToBookshelf();
            PageLogReporter.logClickEvent("rp_add_bookshelf", novelId);
        } else if (id == R.id.arp_rb_more) {
            showMorePopup(view);
        }
    }

    /**
     * Builds the launch intent; initData reads the novel id and leap position extras under these
     * same names, and the launching class's simple name goes in as pvName.
     */
    protected static void start(Class activity, Context context, String novelId, int leapPosition) {
        Intent intent = new Intent(context, ReadPageActivity.class);
        intent.putExtra("zxNovelId", novelId);
        intent.putExtra("leapPosition", leapPosition);
        intent.putExtra("pvName", activity.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            pageController.saveRecord();
        }
        EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
        unregisterReceiver(eventReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        releaseListeners();

        long currentTime = System.currentTimeMillis();

        // Reports the time on the last chapter, which onChapterChanged would otherwise never
        // report, since no further change follows.
        if (lastPageTime > 0) {
            if (currentTime > lastPageTime) {
                long stayTime = currentTime - lastPageTime;
                PageLogReporter.logClickEvent("rp_stay_time", lastChapterId + "#" + stayTime + "#" + novelId);
            }
        }

        PageLogReporter.recordEnd(this);

        readingAdPool.destory();

        readEndAdPool.destory();

        payAdPool.destory();

        footerAdPool.destory();

    }

    /**
     * The battery broadcast's level extra (0 if missing) updates the battery shown on the page,
     * the system's once-a-minute time tick redraws the page clock, and the local user-info
     * broadcast redraws the page view.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // 监听电量
                int level = intent.getIntExtra("level", 0);
                if (pageController != null) {
                    pageController.setBatteryLevel(level);
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // 监听时间的流逝
                if (pageController != null) {
                    pageController.refreshPage();
                }
            } else if (intent.getAction().equals("broadcast_action_lzxsdk_update_user_info_onlocal")
                    && pageView != null) {
                pageView.refreshPage(false);
            }
        }
    };

    @Override
    public void onCatalogItemSelected(int chapterPosition) {
        skipToChapter(chapterPosition);
        drawerLayout.closeDrawers();
        PageLogReporter.logClickEvent("rp_index_list_item", lastChapterId + "#" + novelId);
    }

    @Override
    public void onBookMarkSelected(String topLine, String bookId, int chapterPost) {

        LogUtils.logWarn("bm onSelectedBookMark topline %s  chapterPos %s", topLine, chapterPost);

        // Opens the chapter and lets the loader find the page starting with the saved top line.
        pageController.openChapterAt(chapterPost, topLine);
        drawerLayout.closeDrawers();
        PageLogReporter.logClickEvent("rp_index_bookmark_item", "");
    }

    @Override
    public void setPageTurnable(boolean pageTurnable) {
        pageController.setReverseOrder(pageTurnable);
    }

    /**
     * Shares only after the detail is loaded and the user info request succeeds. The chapter id,
     * name and signed query built from the novel and chapter ids are added only when a chapter
     * list exists, and the share goes out as a broadcast with the chosen type.
     */
    private void shareNovel(final int type) {

        if (novelDetail != null) {
            userManager.requestUserInfo(false , new ClientAuthorizeListener() {
                @Override
                public void onSuccess(String uid) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setNovelId(novelDetail.getId() + "");
                    shareBean.setNovelName(novelDetail.getTitle());
                    shareBean.setCoverUrl(novelDetail.getCoverUrl());
                    shareBean.setDesc(novelDetail.getIntroduction());
                    if (chapters != null && chapters.size() > 0) {
                        shareBean.setChapterId(pageController.getChapterId() + "");
                        shareBean.setChapterName(pageController.getChapterName());
                        shareBean.setSign(UrlBuilder.getInstance().buildSignedQuery(novelDetail.getId() + "", pageController.getChapterId() + ""));
                    }

                    shareBean.setUid(uid);
                    SDKShareBroadCastReceiver.sendShareBroad(ReadPageActivity.this, shareBean, type);

                    ToastUtils.showToast("正在分享...");
                    PageLogReporter.logClickEvent("rp_share", novelId);
                }

                @Override
                public void onPermissionMissing() {

                }

                @Override
                public void onFailed(String message) {

                }
            });
        }
    }

    @Subscribe
    public void receiveEvent(String event) {
        if (TextUtils.equals("event_refresh_read_mode", event)) {
            pageController.setPageMode(ReadSettingManager.getInstance().getPageMode());
        } else if (TextUtils.equals("event_refresh_keep_screen_on", event)) {
            boolean isScreenOn = ReadSettingManager.getInstance().isKeepScreenOn();
            keepScreenOn(isScreenOn);
            PageLogReporter.logClickEvent("rp_option_light", isScreenOn ? "1" : "0");
        }
    }

    /**
     * Keep-screen-on is a window flag, so it holds only while this screen is shown.
     */
    private void keepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @SuppressLint("RestrictedApi")
    private void showMorePopup(View v) {

        PopupMenu pop = new PopupMenu(this, v);
        pop.getMenuInflater().inflate(R.menu.lzxsdk_menu_readpage, pop.getMenu());

        try {
            // 反射 获取 属性
            Field field = pop.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            // 获得 要设置的菜单
            MenuPopupHelper mHelper = (MenuPopupHelper) field.get(pop);
            // 设置图片可见性
            mHelper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        pop.show();
        // The share entry is visible only for these two channel ids.
        if (TextUtils.equals(ReaderSdk.getChannelId(), "lkzm01002")
                || TextUtils.equals(ReaderSdk.getChannelId(), "lkzm11007")
        ) {
            pop.getMenu().findItem(R.id.arp_menu_share).setVisible(true);
        } else {
            pop.getMenu().findItem(R.id.arp_menu_share).setVisible(false);
        }

        // The bookmark entry's title reflects whether the current top line already has a bookmark,
        // and the click handler below chooses add or delete by that title.
        if (bookMarkIds.containsKey(currentBookMark.getTopLineContent())) {
            pop.getMenu().findItem(R.id.arp_menu_bookMark).setTitle("删除书签");
        } else {
            pop.getMenu().findItem(R.id.arp_menu_bookMark).setTitle("添加书签");
        }
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.arp_menu_bookMark) {//书签

                    if (TextUtils.equals(item.getTitle(), "添加书签")) {

                        // Disabling the item stops a second add from this same popup.
                        item.setEnabled(false);

                        if (bookMarkIds.containsValue(currentBookMark.getTopLineContent())) {
                            return true;
                        }

                        BookMarkBean insertBookMark = new BookMarkBean();
                        insertBookMark.setTime(System.currentTimeMillis());
                        insertBookMark.setTopLineContent(currentBookMark.getTopLineContent());
                        insertBookMark.setBookId(currentBookMark.getBookId());
                        insertBookMark.setChapterPosition(currentBookMark.getChapterPosition());
                        Long id_ = bookMarkDao.insert(insertBookMark);
                        LogUtils.logWarn("bm 保存的书签： %s", insertBookMark.toString());
                        bookMarkIds.put(insertBookMark.getTopLineContent(), id_);
                        insertBookMark.setId(id_);
                        bookMarkFragment.addBookMark(insertBookMark);
                        bookMarkButton.setEnabled(false);
                        bookMarkButton.setButtonDrawable(R.mipmap.lzxsdk_ic_bookmarked);
                        ToastUtils.showToast("添加书签成功");
                        PageLogReporter.logClickEvent("rp_add_bookmark", novelId);
                    } else {
                        // Safe to unbox here, because the delete title is only set when the map
                        // holds this top line.
                        long bookMarkId = bookMarkIds.get(currentBookMark.getTopLineContent());
                        bookMarkDao.deleteByKey(bookMarkId);
                        bookMarkIds.remove(currentBookMark.getTopLineContent());
                        // The database row, the map entry and the fragment list are all removed,
                        // and the toolbar button becomes enabled again for this page.
                        bookMarkFragment.removeBookMark(Long.valueOf(bookMarkId));
                        bookMarkButton.setEnabled(true);
                        bookMarkButton.setButtonDrawable(R.mipmap.lzxsdk_ic_rw_unbookmark);
                        ToastUtils.showToast("已删除书签");
                    }

                } else if (id == R.id.arp_menu_share) {
                    shareDialog.show();
                }
                return true;
            }
        });
        pop.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageLogReporter.recordStart(this);
    }
}
