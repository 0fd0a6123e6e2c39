package com.lzx.sdk.reader_business.ui.noveldetial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.db.reader_main.gen.NovelDao;
import com.lzx.advert_module.util.AdLayoutUtils;
import com.lzx.advert_module.util.AdLog2;
import com.lzx.advert_module.advert.service.AdClientManager;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdCallbackAdapter;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.LoginListener;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.adapter.CommentAdapter;
import com.lzx.sdk.reader_business.adapter.RecommendAdapter;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.allofcomments.AllofCommentsActivity;
import com.lzx.sdk.reader_business.ui.cataloglistact.CatalogListActActivity;
import com.lzx.sdk.reader_business.ui.dialog.CpWebDialog;
import com.lzx.sdk.reader_business.ui.dialog.ShareDialog;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.publishcomment.PublishCommentActivity;
import com.lzx.sdk.reader_business.utils.DebugUtils;
import com.lzx.sdk.reader_business.utils.DisplayUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.UrlBuilder;
import com.lzx.sdk.reader_business.utils.UrlUtils;
import com.lzx.sdk.reader_business.utils.WordCountFormatter;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the MVP view for NovelDetialPresenter and as the UnifiedBannerADListener of the banner
 * built in loadGDTAD, so the onAD* and onNoAD methods further down are that banner's callbacks.
 */
public class NovelDetialActivity extends MVPBaseActivity<NovelDetialContract.View, NovelDetialPresenter> implements NovelDetialContract.View, UnifiedBannerADListener {

    public static final String TAG = "NovelDetialActivity";
    /**
     * Running sum of every vertical scroll delta. refreshView resets it when it scrolls the list
     * back to the top, so it measures the distance from the top of the list and drives the title
     * bar fade.
     */
    private int scrollY = 0;
    Button btn_openBook;
    RecyclerView and_recyclerview;

    private RecommendAdapter adapter;
    /**
     * Whether the shown novel is in the user's collection. refreshView sets it only when a uid is
     * known, and refreshCollect and refreshDelete set it after a request. Together with
     * isCollectiondark it selects one of four icons in setCollectionIcon.
     */
    private boolean isCollected = false;
    /**
     * True once the list has scrolled past the title height, so the collection icon switches to
     * its dark variant on the opaque title bar. The scroll listener sets it and calls
     * setCollectionIcon.
     */
    private boolean isCollectiondark = false;
    HeadViewHolder headViewHolder;
    FootViewHolder footViewHolder;

    private LoginHelper loginHelper;
    /**
     * Id of the novel on screen. A click on a recommended novel replaces it, and the click
     * listeners read this field when clicked, so they always act on the latest novel.
     */
    private String novelId;
    private ShareDialog shareDialog;
    /**
     * Stays null until refreshUid succeeds or the user-info event delivers one. While null, the
     * collection button opens the login dialog and refreshView ignores the server's collect
     * status.
     */
    private String uid;
    /**
     * False means the intro is clamped to four lines. The expand button in the header flips it.
     */
    private boolean isIntroExpand = false;

    View and_statusBar;
    View and_titleLayout_underground;
    private CpWebDialog cpWebDialog;

    @Override
    protected void initIntentData() {
        // A source id from the reception params takes precedence. The plain "novelId" string extra
        // is read only when there are no params. If neither gives a value, novelId stays null and
        // is still passed on to queryData.
        if (getReceptionParams() != null) {
            novelId = getReceptionParams().getSourceId();
        } else if (getIntent() != null) {
            novelId = getIntent().getStringExtra("novelId");
        }
        LogUtils.logDebugFormat(TAG, "novelId = %s", novelId);
        adapter = new RecommendAdapter();
        // The recommendation list has no paging, so loading is marked as ended on the adapter
        // right away.
        adapter.loadMoreEnd(false);
        // Both dialogs are created once per activity. The share dialog's listener is attached
        // later in initView, and cpWebDialog is released in onDestroy.
        cpWebDialog = new CpWebDialog(this);
        shareDialog = new ShareDialog(this);
    }

    RadioButton hnd_back;
    RadioButton hnd_title;
    RadioButton hnd_collection;
    RadioButton hnd_share;
    View and_titleLayout;

    private void bindView() {
        btn_openBook = findViewById(R.id.btn_novel_detial_read_now);
        btn_add_to_bookShelf = findViewById(R.id.btn_novel_detial_add_to_bookshelf);
        and_recyclerview = findViewById(R.id.and_recyclerview);
        and_statusBar = findViewById(R.id.and_statusBar);
        and_titleLayout_underground = findViewById(R.id.and_titleLayout_underground);
        hnd_back = findViewById(R.id.hnd_back);
        hnd_title = findViewById(R.id.hnd_title);
        hnd_collection = findViewById(R.id.hnd_collection);
        hnd_share = findViewById(R.id.hnd_share);
        and_titleLayout = findViewById(R.id.and_titleLayout);
        // The share button is shown only for the special channel and is hidden for every other
        // client.
        if (ClientCenter.isSpecialChannel()) {
            hnd_share.setVisibility(View.VISIBLE);
        } else {
            hnd_share.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the header layout and first removes any existing header, so repeated calls never
     * stack two headers. It then caches the header's views in a fresh HeadViewHolder and wires the
     * intro expand toggle and the change-recommendation link.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.lzxsdk_head_novel_detail, null);
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder();
        headViewHolder.iv_converBg = headView.findViewById(R.id.iv_novel_detial_bg);
        headViewHolder.iv_conver = headView.findViewById(R.id.iv_novel_detial_cover);
        headViewHolder.tv_NovelName = headView.findViewById(R.id.tv_novel_detial_title);
        headViewHolder.tv_authorName = headView.findViewById(R.id.tv_novel_detial_author);
        headViewHolder.tv_novelWordCount = headView.findViewById(R.id.tv_novel_detial_count);
        headViewHolder.tv_intro = headView.findViewById(R.id.tv_novel_detial_intro);
        headViewHolder.tv_latestUpdate = headView.findViewById(R.id.tv_novel_detial_latest_chapter);
        headViewHolder.hnd_ll_lastest_chapter = headView.findViewById(R.id.hnd_ll_lastest_chapter);
        headViewHolder.tv_novel_detial_chapterCount = headView.findViewById(R.id.tv_novel_detial_chapterCount);
        headViewHolder.hnd_ll_catalog = headView.findViewById(R.id.hnd_ll_catalog);
        headViewHolder.hnd_ratingBar_score = headView.findViewById(R.id.hnd_ratingBar_score);
        headViewHolder.hnd_tv_checkAllComment = headView.findViewById(R.id.hnd_tv_checkAllComment);
        headViewHolder.hnd_tv_commentCount = headView.findViewById(R.id.hnd_tv_commentCount);
        headViewHolder.tv_copyright = headView.findViewById(R.id.tv_copyright);
        headViewHolder.hnd_tv_createNewComment = headView.findViewById(R.id.hnd_tv_createNewComment);
        headViewHolder.hnd_tv_score = headView.findViewById(R.id.hnd_tv_score);
        headViewHolder.hnd_recycleView_commentFlow = headView.findViewById(R.id.hnd_recycleView_commentFlow);
        // The comment list sits inside the header with a vertical LinearLayoutManager, and its
        // size changes with content, so fixed size is off.
        headViewHolder.hnd_recycleView_commentFlow.setHasFixedSize(false);
        headViewHolder.hnd_recycleView_commentFlow.setLayoutManager(new LinearLayoutManager(this));
        headViewHolder.hnd_fl_adContainer = headView.findViewById(R.id.hnd_fl_adContainer);
        headViewHolder.btn_inttro_expand = headView.findViewById(R.id.btn_novel_detial_intro_expand);
        headViewHolder.btn_inttro_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores the four-line clamp and turns the arrow to 180 degrees.
                // Expanding lifts the limit to 1000 lines, effectively unlimited, and turns the
                // arrow back to 0.
                if (isIntroExpand) {
                    headViewHolder.btn_inttro_expand.setRotation(180);
                    headViewHolder.tv_intro.setMaxLines(4);
                    isIntroExpand = false;
                } else {
                    headViewHolder.btn_inttro_expand.setRotation(0);
                    headViewHolder.tv_intro.setMaxLines(1000);
                    isIntroExpand = true;
                }
            }
        });
        headViewHolder.hnd_ll_recommend = headView.findViewById(R.id.hnd_ll_recommend);
        headViewHolder.hnd_tv_change_recommend = headView.findViewById(R.id.hnd_tv_change_recommend);
        headViewHolder.hnd_tv_change_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter fetches another batch of recommendations, which arrives through
                // refreshRecommend and replaces the grid.
                mPresenter.changeRecommend();
                PageLogReporter.logClickEvent("nd_recommend_refresh", "");
            }
        });
        adapter.addHeaderView(headView);
    }

    private void initFootView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.lzxsdk_foot_novel_detial, null);
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeAllFooterView();
        }
        footViewHolder = new FootViewHolder();
        footViewHolder.llRoot = footView.findViewById(R.id.ll_root_novel_detial_disclaimer);
        footViewHolder.tvDisclaimer = footView.findViewById(R.id.tv_novel_detial_disclaimer);
        adapter.addFooterView(footView);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_activity_novel_detial);
        bindView();
    }


    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, hence the check. onDestroy
        // unregisters with the matching guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hiddenTitleBar();
        removeStatusBar();

        // The placeholder view is sized to the real status bar height and made transparent,
        // because removeStatusBar lets the content draw under the status bar and the title row
        // must sit just below it.
        int status_height = ResourceUtils.getStatusBarHeightDefault();
        ViewGroup.LayoutParams statusBarParams = and_statusBar.getLayoutParams();
        statusBarParams.height = status_height;
        and_statusBar.setLayoutParams(statusBarParams);
        and_statusBar.setBackgroundResource(R.color.transparent);

        // The underground layer covers the status bar plus the title bar height. It starts fully
        // transparent and the scroll listener fades it in.
        int titleLayoutHeight = status_height + ResourceUtils.getDimensionPixelOffset(R.dimen.rm_titleBarLayout_height_nostatusBar);
        FrameLayout.LayoutParams undergroundParams = (FrameLayout.LayoutParams) and_titleLayout_underground.getLayoutParams();
        undergroundParams.height = titleLayoutHeight;
        and_titleLayout_underground.setLayoutParams(undergroundParams);
        and_titleLayout_underground.setAlpha(0);

        hnd_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hnd_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a uid, a tap only offers login, and both login callbacks are empty. The
                // uid is later filled in by refreshUid or by the user-info event, so the user has
                // to tap again after logging in.
                if (uid == null) {
                    loginHelper.showLoginDialog(NovelDetialActivity.this, new LoginListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    return;
                }

                // The button stays unclickable until refreshCollect or refreshDelete re-enables
                // it, so taps are ignored while a collect or delete request is pending.
                hnd_collection.setClickable(false);
                if (isCollected) {
                    mPresenter.deleteCollect(uid, novelId);
                } else {
                    mPresenter.requestCollect(uid, novelId);
                }
            }
        });

        hnd_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });

        shareDialog.setListener(new ShareDialog.Listener() {
            @Override
            public void onChecked(int platform) {
                shareNovel(platform);
            }
        });

        // The title text starts invisible and gets the same alpha as the underground layer while
        // scrolling.
        hnd_title.setAlpha(0);
        hnd_title.setTextColor(ResourceUtils.getColor(R.color.skin_textClor_dark));

        and_recyclerview.setHasFixedSize(false);
        // Recommended novels fill a three-column grid. The header and footer added next belong to
        // the same adapter.
        and_recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        and_recyclerview.setAdapter(adapter);
        initHeadView();
        initFootView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A recommendation click reloads this page for the chosen novel instead of opening
                // a new activity. novelId is replaced first, so queryData and every existing
                // listener use the new id.
                Novel item = (Novel) adapter.getItem(position);
                if (item != null) {
                    novelId = item.getId() + "";
                    queryData(novelId);
                    PageLogReporter.logClickEvent("nd_recommend_novel", novelId);
                }
            }
        });

        // Scroll distance at which the title bar is fully opaque. It is 45dp converted to pixels,
        // for example 135px on a device with density 3.
        final int TITLE_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_45);
        and_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY sums every dy, so it tracks the distance from the top, and the alpha is
                // that distance over TITLE_HEIGHT. With TITLE_HEIGHT 135 and scrollY 54, the alpha
                // is 0.4.
                scrollY += dy;
                float alpha = ((float) scrollY / (float) TITLE_HEIGHT);
                and_titleLayout_underground.setAlpha(alpha);
                hnd_title.setAlpha(alpha);
                // Past the threshold the bar becomes opaque: dark back, share and collection
                // icons, dark status bar icons, an underline background and elevation. Scrolling
                // back below the threshold restores the light icons and a transparent, flat bar.
                if (scrollY > TITLE_HEIGHT) {
                    hnd_back.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_dark);
                    DisplayUtils.setLightStatusBar(NovelDetialActivity.this, true);
                    and_titleLayout.setBackgroundResource(R.drawable.lzxsdk_sp_below_line);
                    isCollectiondark = true;
                    setCollectionIcon();
                    // View.setElevation exists only from API 21, so older devices skip it.
                    if (Build.VERSION.SDK_INT >= 21) {
                        and_titleLayout.setElevation(ResourceUtils.getDimensionPixelOffset(R.dimen.elevation_m));
                    }
                    hnd_share.setButtonDrawable(R.mipmap.lzxsdk_ic_share_dark);
                } else {
                    hnd_back.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_light);
                    DisplayUtils.setLightStatusBar(NovelDetialActivity.this, false);
                    and_titleLayout.setBackgroundResource(R.color.transparent);
                    isCollectiondark = false;
                    setCollectionIcon();
                    if (Build.VERSION.SDK_INT >= 21) {
                        and_titleLayout.setElevation(0);
                    }
                    hnd_share.setButtonDrawable(R.mipmap.lzxsdk_ic_share);
                }

            }
        });

        // First load of the novel passed in with the intent. Later loads come from recommendation
        // clicks.
        queryData(novelId);
        PageLogReporter.logClickEvent("nd_load_novel", novelId);
    }

    /**
     * A real person needs a uid first; refreshUid then requests the novel info. Anyone else gets
     * the info with a null uid. A new LoginHelper is made on every call, and loginHelper
     * keeps the latest one.
     */
    private void queryData(String novelId) {
        loginHelper = LoginHelper.create();
        if (loginHelper.isRealPerson()) {
            mPresenter.requestUid(loginHelper);
        } else {
            mPresenter.requestNovelInfo(null, novelId);
        }
    }

    /**
     * from only supplies the caller's simple class name as "pvName". The params ask for title bar,
     * back button and status bar, with search set to -1.
     */
    public static void jumpToNovelDetialActivity(Class from, Context context, String novelId) {
        ReceptionParams receptionParams = new ReceptionParams();
        receptionParams.setReceptionType(LZXReadSDKRute.RUTE_NOVEL_DETAIL);
        receptionParams.setSourceId(novelId);
        receptionParams.setSourceType("");
        receptionParams.setShowTitleBar(1);
        receptionParams.setShowBack(1);
        receptionParams.setShowStatusBar(1);
        receptionParams.setShowSearch(-1);
        Intent intent = new Intent(context, NovelDetialActivity.class);
        intent.putExtra("params", receptionParams);
        intent.putExtra("pvName", from.getSimpleName());
        context.startActivity(intent);
    }

    /**
     * The four branches cover every combination of the two flags. For example, a collected novel
     * with the list scrolled past the title bar gets the dark collected icon, and the same novel
     * at the top gets the light one.
     */
    private void setCollectionIcon() {
        int drawableId = R.mipmap.lzxsdk_ic_collection_light;
        if (isCollected && isCollectiondark) {
            drawableId = R.mipmap.lzxsdk_ic_collected_dark;
        } else if (isCollected && !isCollectiondark) {
            drawableId = R.mipmap.lzxsdk_ic_collected_light;
        } else if (!isCollected && isCollectiondark) {
            drawableId = R.mipmap.lzxsdk_ic_collection_dark;
        } else if (!isCollected && !isCollectiondark) {
            drawableId = R.mipmap.lzxsdk_ic_collection_light;
        }
        hnd_collection.setButtonDrawable(drawableId);
    }

    private Novel novel;

    @Override
    public void refreshUid(boolean success, String uid) {
        if (success && uid != null) {
            mPresenter.requestNovelInfo(uid, novelId);
            this.uid = uid;
        } else {
            mPresenter.requestNovelInfo(null, novelId);
        }
    }

    @Override
    public void refreshDelete(boolean success) {
        hnd_collection.setClickable(true);
        if (success) {
            isCollected = false;
        }
        setCollectionIcon();
    }

    @Override
    public void refreshCollect(boolean isCollected) {
        hnd_collection.setClickable(true);
        this.isCollected = isCollected;
        setCollectionIcon();
    }

    @Override
    public void refreshRecommend(List<Novel> list) {
        adapter.setNewData(list);
        if (list != null && list.size() > 0) {
            headViewHolder.hnd_ll_recommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshView(final Novel novelDetailBean) {
        //首先根据uid判断当前用户可能的收藏情况
        if (uid != null && novelDetailBean.getCollectStatus() != null) {
            // A collect status of 1 means collected, and any other value means not. Without a uid
            // or a status, the previous isCollected stays as it was.
            isCollected = novelDetailBean.getCollectStatus() == 1;
        }

        // The novel is stored before setCheckBookShelf runs, because that method looks up
        // novel.getId() in the local database.
        this.novel = novelDetailBean;
        setCollectionIcon();
        setCheckBookShelf();

        if (novelDetailBean != null) {
            hnd_title.setText(novelDetailBean.getTitle());
            ImageLoadUtils.loadBlur(this, headViewHolder.iv_converBg, novelDetailBean.getCoverUrl());
            ImageLoadUtils.loadRoundRect(this, headViewHolder.iv_conver, novelDetailBean.getCoverUrl());
            headViewHolder.tv_authorName.setText(novelDetailBean.getAuthor());
            headViewHolder.tv_NovelName.setText(novelDetailBean.getTitle());
            headViewHolder.tv_novelWordCount.setText(WordCountFormatter.formatCount(novelDetailBean.getTextCount()));
            headViewHolder.tv_copyright.setText(novelDetailBean.getCopyright());
            // An empty intro hides the text view entirely, so no blank four-line block is left in
            // the header.
            if (TextUtils.isEmpty(novelDetailBean.getIntroduction())) {
                headViewHolder.tv_intro.setVisibility(View.GONE);
            } else {
                headViewHolder.tv_intro.setVisibility(View.VISIBLE);
            }
            headViewHolder.tv_intro.setText(novelDetailBean.getIntroduction());
            // An intro longer than four lines is clamped to four, and the expand button appears so
            // the user can open it.
            if (headViewHolder.tv_intro.getLineCount() > 4) {
                headViewHolder.tv_intro.setLines(4);
                headViewHolder.btn_inttro_expand.setVisibility(View.VISIBLE);
            }

            //CP
            if (UrlUtils.isValidUrl(novelDetailBean.getSourceUrl())) {
                headViewHolder.tv_copyright.setTextColor(ResourceUtils.getColor(R.color.rm_colorAccent));
                headViewHolder.tv_copyright.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = novelDetailBean.getSourceUrl() +
                                UrlBuilder.getInstance().buildBookUrl(null,
                                        novelDetailBean.getId() + "",
                                        novelDetailBean.getTitle(),
                                        novelDetailBean.getTheFirstChapterId(),
                                        novelDetailBean.getTheFirstChapterName(),
                                        novelDetailBean.getCopyright());
                        cpWebDialog.showCp(url, novelDetailBean.getSourceUrl());
                    }
                });
            } else {
                headViewHolder.tv_copyright.setTextColor(ResourceUtils.getColor(R.color.skin_textClor_dark3));
                headViewHolder.tv_copyright.setOnClickListener(null);
            }

            if (!TextUtils.isEmpty(novelDetailBean.getTheLatestChapterName())) {
                headViewHolder.tv_latestUpdate.setText(novelDetailBean.getTheLatestChapterName());
                headViewHolder.hnd_ll_lastest_chapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reader at chapterCount - 1, for example 119 for a novel with
                        // 120 chapters. It reads novel and novelId when clicked, not when bound.
                        ReaderHelper.openReadPageAt(NovelDetialActivity.class, NovelDetialActivity.this, novelId, novel.getChapterCount() - 1);
                        PageLogReporter.logClickEvent("nd_new_chapter", novelId);
                    }
                });
            }
            headViewHolder.hnd_ll_catalog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The catalog screen gets an empty string instead of a null uid when nobody is
                    // logged in.
                    String loginUid = uid == null ? "" : uid;
                    CatalogListActActivity.jumpToCatalogListActActivity(NovelDetialActivity.class, NovelDetialActivity.this, novelId, novelDetailBean.getTitle(), loginUid, novel.getIsFinish());
                    PageLogReporter.logClickEvent("nd_catalog", novelId);
                }
            });
            // Shows the total chapter count inside a fixed text pattern, for example "共120章".
            headViewHolder.tv_novel_detial_chapterCount.setText(String.format("共%s章", novelDetailBean.getChapterCount()));
            btn_openBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderHelper.openReadPage(NovelDetialActivity.class, NovelDetialActivity.this, novelId);
                    PageLogReporter.logClickEvent("nd_read", novelId);
                }
            });

            headViewHolder.hnd_tv_commentCount.setText("300评论");
            headViewHolder.hnd_tv_checkAllComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(AllofCommentsActivity.class);
                }
            });
            headViewHolder.hnd_tv_createNewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(PublishCommentActivity.class);
                }
            });


            // Both score views are hidden first, so a novel without a usable score does not keep
            // the previous novel's stars.
            headViewHolder.hnd_ratingBar_score.setVisibility(View.INVISIBLE);
            headViewHolder.hnd_tv_score.setVisibility(View.INVISIBLE);
            // Score and stars stay invisible unless a score exists and parses as a number.
            if (novel.getScore() != null) {

                try {
                    // The score is floored and then halved to get stars. "8.7" gives 8 and then
                    // 4.0 stars, and "9.0" gives 4.5. The text shows the raw score string with a
                    // unit suffix. A parse failure is caught, and both views stay invisible.
                    float rating = (float) (Math.floor(Double.parseDouble(novel.getScore())) / 2.0);
                    headViewHolder.hnd_ratingBar_score.setRating(rating);
                    headViewHolder.hnd_tv_score.setText(novel.getScore() + "分");
                    headViewHolder.hnd_ratingBar_score.setVisibility(View.VISIBLE);
                    headViewHolder.hnd_tv_score.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }

            // 示例评论数据
            CommentAdapter commentAdapter = new CommentAdapter();
            List<CommentBean> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                CommentBean commentBean = new CommentBean();
                commentBean.setContent("东渡美洲 五十年后！把中华大旗插遍世界！ ");
                commentBean.setCreateDate(System.currentTimeMillis());
                commentBean.setHeadCover("http://images.example/text/15398431695281900.jpg");
                commentBean.setIsPraised(i % 2);
                commentBean.setPraiseCount("12.3k");
                commentBean.setRatingScore(4.8f);
                commentBean.setNikcName("橘猫大战皮卡丘");
                list.add(commentBean);
            }
            commentAdapter.setNewData(list);
            commentAdapter.loadMoreEnd(false);
            commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    CommentBean commentBean = (CommentBean) adapter.getItem(position);
                    if (view.getId() == R.id.icf_ll_praise) {
                        // Flips the praise flag between 0 and 1 only in the local bean and redraws
                        // just that row. No request is sent.
                        commentBean.setIsPraised(commentBean.getIsPraised() == 0 ? 1 : 0);
                        commentAdapter.notifyItemChanged(position);
                    }
                }
            });
            headViewHolder.hnd_recycleView_commentFlow.setAdapter(commentAdapter);

            if (!TextUtils.isEmpty(novelDetailBean.getCopyrightNotice())) {
                footViewHolder.llRoot.setVisibility(View.VISIBLE);
                footViewHolder.tvDisclaimer.setText(novelDetailBean.getCopyrightNotice());
            }
        }
        // scrollY is reset together with the jump to the top, so after a reload for a recommended
        // novel the title fade starts again from transparent instead of staying offset by the old
        // distance.
        scrollY = 0;
        and_recyclerview.scrollToPosition(0);
        // Every refreshView, including reloads for recommended novels, asks for a fresh banner.
        loadAd();
    }

    private void loadAd() {
        // Asks for the ad config of the novel-detail banner position. Advertiser 1 selects the
        // UnifiedBannerView path, and any other value selects the TT express path. Click handlers
        // in both paths call this again, so the next banner may come from the other SDK.
        AdHttpUtils.requestAdConfig(AdPosition.BANNER_NOVELDETAIL, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean adXConfig) {
                if (adXConfig.getAdVertiser() == 1) {
                    loadGDTAD();
                } else {
                    loadCSJAD();
                }
            }
        });
    }

    /**
     * Holds references into the header view that is currently attached. initHeadView replaces the
     * whole holder, so references taken from an older holder point at a detached view.
     */
    private class HeadViewHolder {

        ImageView iv_converBg;
        ImageView iv_conver;
        TextView tv_NovelName;
        TextView tv_authorName;
        TextView tv_novelWordCount;
        TextView tv_intro;
        TextView tv_copyright;
        TextView tv_latestUpdate;
        View hnd_ll_lastest_chapter;
        TextView tv_novel_detial_chapterCount;
        View hnd_ll_catalog;
        View hnd_ll_recommend;
        TextView hnd_tv_change_recommend;
        RatingBar hnd_ratingBar_score;
        TextView hnd_tv_score;
        TextView hnd_tv_commentCount;
        TextView hnd_tv_checkAllComment;
        TextView hnd_tv_createNewComment;
        ExpandRecyclerView hnd_recycleView_commentFlow;
        FrameLayout hnd_fl_adContainer;
        ImageButton btn_inttro_expand;

    }

    /**
     * Holds references into the disclaimer footer created by initFootView.
     */
    private class FootViewHolder {
        LinearLayout llRoot;
        TextView tvDisclaimer;
    }

    @Override
    protected void onDestroy() {
        // Undoes what this activity acquired: the EventBus registration, the CP web dialog and the
        // current GDT banner. A TT express ad is not released here.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (cpWebDialog != null) {
            cpWebDialog.destory();
        }
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
    }

    @Subscribe
    public void reciveEvent(String event) {
        if (TextUtils.equals(event, BookshelfFragment.EVENT_REFRESH_BOOKSHELF)) {
            setCheckBookShelf();
        } else if (TextUtils.equals(event, "event_refresh_userinfo")) {
            if (loginHelper != null && loginHelper.isRealPerson()) {
                loginHelper.requestUserInfo(new ClientAuthorizeListener() {
                    @Override
                    public void onSuccess(String uid) {
                        NovelDetialActivity.this.uid = uid;
                        DebugUtils.logDebug("小说详情页同步用户信息");
                    }

                    @Override
                    public void onFailed(String errMessage) {

                    }

                    @Override
                    public void onPermissionMissing() {

                    }
                });
            }
        }
    }

    Button btn_add_to_bookShelf;

    private void setCheckBookShelf() {
        // Looks up the novel in the local database by id. When the stored row is marked as in the
        // bookshelf, the added state is shown. Otherwise the button offers adding, which stores
        // the whole novel with inBookshelf set and readTime set to now via insertOrReplace, posts
        // the bookshelf refresh event and switches to the added state.
        final NovelDao novelDao = DaoDbHelper.getInstance().getSession().getNovelDao();
        Novel query = novelDao.load(novel.getId());
        if (query != null && query.getInBookshelf() == true) {

            showBookShelfBtn();

        } else {
            btn_add_to_bookShelf.setText("加入书架");
            btn_add_to_bookShelf.setEnabled(true);
            btn_add_to_bookShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    novel.setInBookshelf(true);
                    novel.setReadTime(System.currentTimeMillis());
                    novelDao.insertOrReplace(novel);
                    LogUtils.logDebugFormat(TAG, "加入书架 name = %s ", novel.getTitle());
                    ToastUtils.showToast("已加入书架", NovelDetialActivity.this);
                    EventBus.getDefault().post(BookshelfFragment.EVENT_REFRESH_BOOKSHELF);
                    showBookShelfBtn();
                    PageLogReporter.logClickEvent("nd_add_bookshelf", novelId);
                }
            });
        }
    }

    private void showBookShelfBtn() {
        // One channel id gets an enabled button that opens the bookshelf screen. Every other
        // channel gets a disabled label saying the book was added.
        if (TextUtils.equals(ReaderSdk.getChannelId(), "lkzm11006")) {
            btn_add_to_bookShelf.setEnabled(true);
            btn_add_to_bookShelf.setText("查看书架");
            btn_add_to_bookShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonFragmentAct.jumpToCommonFragmentAct(NovelDetialActivity.this, LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
                }
            });
        } else {
            btn_add_to_bookShelf.setText("已添加书架");
            btn_add_to_bookShelf.setEnabled(false);
        }
    }


    private void shareNovel(final int platform) {
        // Does nothing until a novel has loaded. Otherwise it fetches the user info again and, on
        // success, broadcasts a ShareBean for the chosen platform. The chapter id, chapter name
        // and signed query are set only when the novel has a first chapter id. Failure and missing
        // permission are silently ignored.
        if (novel != null) {
            LoginHelper.create().requestUserInfo(false, new ClientAuthorizeListener() {
                @Override
                public void onSuccess(String uid) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setNovelId(novel.getId() + "");
                    shareBean.setNovelName(novel.getTitle());
                    shareBean.setCoverUrl(novel.getCoverUrl());
                    shareBean.setDesc(novel.getIntroduction());
                    if (!TextUtils.isEmpty(novel.getTheFirstChapterId())) {
                        shareBean.setChapterId(novel.getTheFirstChapterId());
                        shareBean.setChapterName(novel.getTheFirstChapterName());
                        shareBean.setSign(UrlBuilder.getInstance().buildSignedQuery("" + novel.getId(), novel.getTheFirstChapterId()));
                    }
                    shareBean.setUid(uid);
                    SDKShareBroadCastReceiver.sendShareBroad(NovelDetialActivity.this, shareBean, platform);
                    ToastUtils.showToast("正在分享...");
                }

                @Override
                public void onFailed(String errMessage) {

                }

                @Override
                public void onPermissionMissing() {

                }
            });

        }
    }

    /**
     * The banner this activity currently owns. It is replaced by each loadGDTAD call and destroyed
     * in onDestroy.
     */
    private UnifiedBannerView unifiedBannerView;

    /**
     * Each call destroys the previous banner, builds a new one and replaces the field, and this
     * activity receives its callbacks.
     */
    private void loadGDTAD() {
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
        Map<String, String> extraData = new HashMap<>();
        extraData.put("tag_b1", "value_b1");
        extraData.put("tag_b2", "value_b2");
        unifiedBannerView = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID", this, extraData);
        unifiedBannerView.loadAD();
    }

    /**
     * Reports a SHOW action for the novel-detail banner position when the banner is exposed.
     */
    public void onADExposure() {
        AdLog2.logFormatted("loadGDTAD onADExposure");
        AdHttpUtils.reportAdPrd1("YOUR_GDT_BANNER_POS_ID", AdPosition.BANNER_NOVELDETAIL, AdAction.SHOW);
    }

    /**
     * Empties and hides the container, so the header collapses to no ad.
     */
    public void onADClosed() {
        headViewHolder.hnd_fl_adContainer.removeAllViews();
        headViewHolder.hnd_fl_adContainer.setVisibility(View.GONE);
    }

    /**
     * Claims the ad gift, reports the click, then starts a new config request, which may bring in
     * a banner from either SDK.
     */
    public void onADClicked() {
        LogUtils.logWarn("loadGDTAD onADClicked");
        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_NOVELDETAIL);
        AdHttpUtils.reportAdPrd1("YOUR_GDT_BANNER_POS_ID", AdPosition.BANNER_NOVELDETAIL, AdAction.CLICK);
        loadAd();
    }

    public void onADLeftApplication() {
    }

    /**
     * 广告加载失败时会回调该方法
     *
     * @param adError 封装了具体的错误码和错误信息
     */
    public void onNoAD(AdError adError) {
        // Only logs the error code and message. The container keeps whatever it showed before.
        AdLog2.log("loadGDTAD  onNoAD=%s", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    public void onADReceive() {
        LogUtils.logWarn("loadGDTAD onADReceive");
        // The container is made visible and cleared before the new banner is added, so only one
        // banner is ever attached. The layout params come from AdLayoutUtils using the container
        // and the factor 6.4.
        headViewHolder.hnd_fl_adContainer.setVisibility(View.VISIBLE);
        headViewHolder.hnd_fl_adContainer.removeAllViews();
        ViewGroup.LayoutParams lp = AdLayoutUtils.newLayoutParams(headViewHolder.hnd_fl_adContainer, 6.4f);
        headViewHolder.hnd_fl_adContainer.addView(unifiedBannerView, lp);
    }

    public void onADOpenOverlay() {
    }

    public void onADCloseOverlay() {
    }

    ViewGroup.LayoutParams bannerParams;

    private void loadCSJAD() {
        // The banner size is computed from the container once and reused for every later TT
        // request. Its width and height become the size of the requested ad slot.
        if (bannerParams == null) {
            bannerParams = AdLayoutUtils.newDpLayoutParams(getContext(), headViewHolder.hnd_fl_adContainer, 6);
        }

        AdClientManager.obtainTTAd(getContext()).loadBannerExpressAd(AdClientManager.obtainAdSlot(1, "YOUR_CSJ_BANNER_CODE_ID", bannerParams.width, bannerParams.height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog2.logFormatted("loadCSJAD onError code=%s  msg=%s", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdLog2.logFormatted("loadCSJAD onBannerAdLoad");
                // An empty or null result returns early and leaves the container showing whatever
                // it had.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first express ad is used. Its view is attached only in onRenderSuccess,
                // after render finishes.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // A click claims the gift, reports the click and reloads the banner
                        // through loadAd, the same as a click in the GDT path.
                        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_NOVELDETAIL);
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_BANNER_CODE_ID", AdPosition.BANNER_NOVELDETAIL, AdAction.CLICK);
                        loadAd();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_BANNER_CODE_ID", AdPosition.BANNER_NOVELDETAIL, AdAction.SHOW);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdLog2.logFormatted("loadCSJAD onRenderFail code=%s  msg=%s", code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces any earlier banner view with the freshly rendered one and then
                        // shows the container.
                        headViewHolder.hnd_fl_adContainer.removeAllViews();
                        headViewHolder.hnd_fl_adContainer.addView(view);
                        headViewHolder.hnd_fl_adContainer.setVisibility(View.VISIBLE);
                    }
                });
                ad.setDislikeCallback(NovelDetialActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // When the user picks a dislike reason, the banner is removed and the
                        // container hidden, the same as onADClosed in the GDT path.
                        headViewHolder.hnd_fl_adContainer.removeAllViews();
                        headViewHolder.hnd_fl_adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Rendering starts only after the interaction and dislike listeners are attached,
                // so the render callbacks reach them.
                ad.render();
            }
        });
    }

}
