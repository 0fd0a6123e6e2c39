/*
 * Splits chapter text into pages sized to the view and draws the current page onto bitmaps for
 * PageView: a header with the chapter name, a progress count, a battery and a clock, then either
 * the body text, the chapter 0 cover, an inserted ad page, a paid-chapter purchase panel or a
 * chapter-end ad. Page lists for three chapters are held at once: the previous one behind a weak
 * reference, the current one, and the next one preloaded on an RxJava IO thread. Turning moves
 * lists between these slots and leaves a saved page, which handleChapterEdge uses to undo a
 * cancelled turn. mStatus decides what gets drawn and whether a turn is allowed. setBookData has
 * to run before startReading, and pagination reads the visible size that only setViewSize sets.
 */
package com.lzx.sdk.reader_widget.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lzx.advert_module.advert.service.ABAdQueuePool;
import com.lzx.advert_module.advert.service.AdPlatform;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ad.AdHelper;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.image.ImageCompressUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.lzx.sdk.reader_widget.event.BookRecordBean;
import com.lzx.sdk.reader_widget.event.CollBookBean;
import com.lzx.sdk.reader_widget.record.BookRecordManager;
import com.lzx.sdk.reader_widget.utils.DateFormatUtils;
import com.lzx.sdk.reader_widget.utils.DimenUtils;
import com.lzx.sdk.reader_widget.utils.IoUtils;
import com.lzx.sdk.reader_widget.utils.ReadSettingManager;
import com.lzx.sdk.reader_widget.utils.StringUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import com.qq.e.ads.nativ.NativeADDataRef;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply loadPageList and fill mChapterList. Everything else is driven by the public
 * setters and by the package-private calls that PageView makes: setViewSize, prevPage, nextPage,
 * handleChapterEdge and refreshPageBitmap.
 */
public abstract class PageLoader {
    private static final String TAG = "PageLoader";
    // 加载器的状态
    protected static final int STATUS_LOADING = 1;
    /**
     * drawPageContent draws page lines only under STATUS_FINISH. Every other status draws just a
     * centred tip. canTurnPage refuses turns under LOADING, and under ERROR it switches to LOADING
     * before refusing.
     */
    protected static final int STATUS_FINISH = 2;
    protected static final int STATUS_ERROR = 3;
    protected static final int STATUS_EMPTY = 4;
    protected static final int STATUS_PARING = 5;
    protected static final int STATUS_PARSE_ERROR = 6;
    // 滚动翻页模式
    private static final int PAGE_MODE_SCROLL = 4;

    // 书籍绘制画布的宽高
    private int mVisibleWidth;
    /**
     * Set only in setViewSize, as the view height minus both vertical margins and, when ads are
     * open, half of ad_space. loadPages spends this budget line by line to decide where a page
     * ends.
     */
    private int mVisibleHeight;
    // 视图的宽高
    private int mViewWidth;
    private int mViewHeight;

    // 间距
    private int marginWidth;
    private int marginHeight;
    /**
     * initData computes this while marginWidth still holds 20. For example, a dp_16 of 48 pixels
     * gives 28, and setViewSize then takes 14 off the visible height.
     */
    private int ad_space;
    // 字体的颜色
    private int mTextColor;
    // 背景颜色
    private int mBgColor;
    // 配色风格
    private int mColorStyle;
    // 标题的大小
    private int mTitleSize;
    // 字体的大小
    private int mTextSize;
    // 行间距设置
    private int mLineSpace;
    // 正文行间距（除去文字自身的高度）
    private int mTextPara;
    // 标题的行间距
    private int mTitlePara;
    // 标题段落间距
    private int mTitleInterval;
    // 正文段落间距
    private int mTextInterval;
    // 页面的翻页效果模式
    private int mPageMode;
    // 加载器的状态
    protected int mStatus = STATUS_LOADING;
    // 当前是否是夜间模式
    private boolean isNightMode;
    // 电池电量
    private int mBatteryLevel;
    //底部动作类型
    private int mBottomMode;
    //书币价格
    private int mBookPrice;
    // 角标文字
    private String mCornerLabel;
    //阅读页顶部广告池
    private ABAdQueuePool mPageAdPool;
    //章节底部广告池
    private ABAdQueuePool mChapterEndAdPool;
    //付费章节底部广告池
    private ABAdQueuePool mPayAdPool;
    // 绘制背景颜色的画笔(用来擦除需要重绘的部分)
    private Paint mBgPaint;
    // 绘制提示的画笔
    private Paint mTipPaint;
    // 绘制标题的画笔
    private TextPaint mTitlePaint;
    //自动购买画笔
    private TextPaint mTextAutoPaint;
    // 绘制正文的画笔
    private TextPaint mTextPaint;
    // 绘制电池的画笔
    private Paint mBatteryPaint;
    // 绘制线条与按钮的画笔
    private Paint mLinePaint;
    // 绘制广告文字的画笔
    private TextPaint adTitlePaint;
    // 绘制广告区域的画笔
    private Paint adPaint;

    // 阅读器的配置
    private ReadSettingManager mSettingManager;
    // 页面视图
    private PageView mPageView;
    // 小说单元
    protected CollBookBean mCollBook;
    // 页面监听器
    protected PageChangeListener mPageListener;
    /**
     * Notified only when loadPrevChapter or loadNextChapter finds no chapter beyond the first or
     * the last one.
     */
    protected ChapterEdgeListener chapterListener;
    // 当前页面
    private PageEntry mCurPage;
    // 翻页前保存的页面
    private PageEntry mSavePage;
    /**
     * Set in setBookData from the stored record, or to a new bean when none exists, so it is
     * non-null from then on. saveRecord writes the chapter and page index back into it.
     */
    private BookRecordBean mBookRecord;
    // 当前章节
    protected int chapterIndex = 0;
    // 上一章的页面列表缓存
    private WeakReference<List<PageEntry>> mPreChapterList;

    /**
     * The pages of chapterIndex. This list is replaced by a fresh pagination or by swapping in one
     * of the two neighbour caches. PageEntry.index values are positions in this list.
     */
    private List<PageEntry> mCurPageList;
    // 章节列表
    protected List<ChapterBean> mChapterList;
    /**
     * Pages for chapterIndex + 1. preloadNext's subscriber fills it on the main thread, and
     * loadPrevChapter fills it with the chapter being left. The layout setters clear it because
     * its pages were measured with the old sizes.
     */
    private List<PageEntry> mNextPageList;
    // 是否打开过章节
    protected boolean isChapterOpen = false;

    /**
     * The subscription of the running preload. It is disposed before any change of chapter, so a
     * late result cannot land in mNextPageList for the wrong chapter.
     */
    private Disposable mPreLoadDisp;
    // 背景位图
    private Bitmap mBgBitmap;
    /**
     * Tap areas rewritten by the drawing methods, for code that reads them through the getters and
     * hit-tests touches. drawPaySection and drawChapterBuySection replace autoBuyRect and
     * batchBuyRect with new objects, so a reference fetched earlier goes stale.
     */
    private RectF singleBuyRect = null;
    private RectF batchBuyRect = null;
    private RectF autoBuyRect = null;
    private RectF pageAdRect = null;
    private RectF chapterEndAdRect = null;
    private RectF videoAdRect = null;
    /**
     * The chapter shown before the last chapter change. handleChapterEdge compares it with
     * chapterIndex to tell which way a cancelled turn crossed a chapter edge.
     */
    private int lastChapterIndex = 0;
    /**
     * Read only when drawing the auto-buy switch. It decides the track colour and which end the
     * knob sits at.
     */
    private boolean autoBuy = true;

    /**
     * The new value shows up only when a paid page is next drawn in full. Nothing is redrawn here.
     */
    public void setAutoBuyEnabled(boolean autoBuyEnabled) {
        this.autoBuy = autoBuyEnabled;
    }

    public boolean isAutoBuyEnabled() {
        return autoBuy;
    }

    /**
     * -1 means no page-ad pool has been set. loadPages takes that as "insert no ad pages".
     */
    private int getPageInterval() {
        if (mPageAdPool == null) return -1;
        return mPageAdPool.getPageInterval();
    }

    public void setReverseOrder(boolean reverseOrder) {
        isReverseOrder = reverseOrder;
    }

    protected boolean isReverseOrder = false;

    //设置阅读页顶部广告池
    public void setPageAdPool(ABAdQueuePool mPageAdPool) {
        this.mPageAdPool = mPageAdPool;
    }

    //章节底部广告池
    public void setChapterEndAdPool(ABAdQueuePool mChapterEndAdPool) {
        this.mChapterEndAdPool = mChapterEndAdPool;
    }

    /**
     * Only this pool's switch status is read. A value of 1 makes both purchase panels draw the
     * video entry and report a SHOW event each time they are drawn.
     */
    public void setPayAdPool(ABAdQueuePool mPayAdPool) {
        this.mPayAdPool = mPayAdPool;
    }

    /**
     * The order matters: initData sets the colours and sizes that initPaint reads, and
     * initPageView then hands the page mode and background colour to the view.
     */
    public PageLoader(PageView pageView) {
        mPageView = pageView;

        // 初始化
        initData();
        // 初始化画笔
        initPaint();
        // 初始化PageView
        initPageView();
    }

    /**
     * Loads the font size, line space, page mode, night mode and colour style from
     * ReadSettingManager, then derives the spacing values that loadPages and drawPageContent
     * share.
     */
    private void initData() {
        //左右边距
        marginWidth = 20;
        // This must run before marginWidth is overwritten further down, because ad_space is
        // computed against the interim value of 20.
        ad_space = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_16) - marginWidth;

        // 获取配置管理器
        mSettingManager = ReadSettingManager.getInstance();
        // 设置文字大小
        mTextSize = mSettingManager.getFontSize();
        // 标题比正文大6sp
        mTitleSize = mTextSize + DimenUtils.spToPx(6);
        // 翻页模式
        mPageMode = mSettingManager.getPageMode();
        // 设置当前是否是夜间模式
        isNightMode = mSettingManager.isNightMode();
        // 配色style
        mColorStyle = mSettingManager.getColorStyle();
        // Colour style 5 is the night palette. The stored day style stays in mColorStyle so that
        // leaving night mode can restore it.
        if (isNightMode) {
            setColorStyle(5);
        } else {
            setColorStyle(mColorStyle);
        }
        marginWidth = DimenUtils.dpToPx(12);
        marginHeight = DimenUtils.dpToPx(14);

        // 行间距
        mLineSpace = mSettingManager.getLineSpace();
        // 正文行间距是行间距加半个字高
        mTextPara = mLineSpace + mTextSize / 2;
        // 标题行间距是标题字高的一半
        mTitlePara = mTitleSize / 2;
        // 正文段落间距
        mTextInterval = mLineSpace + mTextSize;
        // 标题段落间距
        mTitleInterval = mTitleSize;

        // Created once, so every getter returns a non-null rectangle even before any paid or ad
        // section has been drawn.
        singleBuyRect = new RectF();
        batchBuyRect = new RectF();
        autoBuyRect = new RectF();
        pageAdRect = new RectF();
        chapterEndAdRect = new RectF();
        videoAdRect = new RectF();
    }

    /**
     * Runs after initData, so mTextColor and mBgColor already hold the palette chosen by
     * setColorStyle. Later colour changes reach the paints through setColorStyle once a chapter is
     * open.
     */
    private void initPaint() {
        // 绘制提示的画笔
        mTipPaint = new Paint();
        mTipPaint.setColor(mTextColor);
        mTipPaint.setTextAlign(Paint.Align.LEFT);
        mTipPaint.setTextSize(DimenUtils.spToPx(12));
        //设置抗锯齿效果
        mTipPaint.setAntiAlias(true);
        mTipPaint.setSubpixelText(true);

        // 绘制正文的画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        //设置抗锯齿效果
        mTextPaint.setAntiAlias(true);
        // The typeface is built from the asset separately for the body paint and the title paint,
        // once each per loader.
        mTextPaint.setTypeface(Typeface.createFromAsset(mPageView.getContext().getAssets(), "SourceHanSansCN-Normal.ttf"));
        // 绘制标题的画笔
        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.createFromAsset(mPageView.getContext().getAssets(), "SourceHanSansCN-Normal.ttf"));
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);

        // 绘制电池的画笔
        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
        // Battery colour follows night mode here and in setNightMode. setColorStyle does not touch
        // it.
        if (isNightMode) {
            mBatteryPaint.setColor(0xFFFFFFFF);
        } else {
            mBatteryPaint.setColor(0xFF000000);
        }

        mTextAutoPaint = new TextPaint();
        mLinePaint = new Paint();
        adTitlePaint = new TextPaint();
        adPaint = new Paint();

    }

    private void initPageView() {
        //配置参数
        mPageView.setPageMode(mPageMode);
        mPageView.setBgColor(mBgColor);
    }

    /*
     * 切换章节
     */
    public int prevChapterIndex() {
        if (!isChapterOpen) return chapterIndex;
        if (loadPrevChapter()) {
            mCurPage = getCurPage(0);
            mPageView.drawCurPage();
        }
        return chapterIndex;
    }

    /**
     * Does nothing until a chapter has been opened. On success it shows page 0 of the following
     * chapter. On failure chapterIndex is returned unchanged.
     */
    public int nextChapterIndex() {
        if (!isChapterOpen) return chapterIndex;
        if (loadNextChapter()) {
            mCurPage = getCurPage(0);
            mPageView.drawCurPage();
        }
        return chapterIndex;
    }

    /**
     * 打开指定章节，并跳到包含指定内容的页面
     **/
    public void openChapterAt(int chapterPos, String pageContent) {
        chapterIndex = chapterPos;
        mPreChapterList = null;
        mCurPageList = loadPageList(this.chapterIndex);

        if (mPreLoadDisp != null) mPreLoadDisp.dispose();
        mNextPageList = null;

        if (mPageListener != null) mPageListener.onChapterChanged(this.chapterIndex);

        for (int i = 0; i < mCurPageList.size(); i++) {
            PageEntry oPage = mCurPageList.get(i);
            int cPos = oPage.lines.indexOf(pageContent);
            if (cPos != -1) {
                LogUtils.logWarn("bm 选中页码 %s", i);
                mCurPage.index = i;
                setCurrentPage(i);
                break;
            }
        }
    }


    /**
     * 切换章节，重置为加载状态
     *
     * @param pos
     */
    public void switchChapter(int pos) {
        mStatus = STATUS_LOADING;
        chapterIndex = pos;
        mPreChapterList = null;

        if (mPreLoadDisp != null) mPreLoadDisp.dispose();
        mNextPageList = null;

        if (mPageListener != null) {
            mPageListener.onChapterChanged(chapterIndex);
        }

        if (mCurPage != null) {
            mCurPage.index = 0;
        }
        mPageView.drawCurPage();
    }

    /**
     * 选中页码
     *
     * @param pos 选中页数
     */
    public void setCurrentPage(int pos) {
        mCurPage = getCurPage(pos);
        mPageView.drawCurPage();
    }

    /*
     * 刷新页面及相关信息
     */
    public void refreshPage() {
        if (mPageView.isPrepared() && !mPageView.isAnimating())
            mPageView.refreshPage(true);
    }

    /**
     * 设置电池信息
     */
    public void setBatteryLevel(int level) {
        mBatteryLevel = level;
        if (mPageView.isPrepared() && !mPageView.isAnimating())
            mPageView.refreshPage(true);
    }

    /**
     * 设置文字相关参数
     */
    //设置字体大小
    public void setTextSize(int textSize) {
        if (!isChapterOpen) return;
        mTextSize = textSize;
        mTextPara = mLineSpace + mTextSize / 2;
        mTextInterval = mLineSpace + mTextSize;
        mTitleSize = mTextSize + DimenUtils.spToPx(6);
        mTitlePara = mTitleSize / 2;
        mTitleInterval = mTitleSize;
        // 设置画笔参数
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
        mSettingManager.setFontSize(mTextSize);
        mPreChapterList = null;
        mNextPageList = null;
        // Only a finished chapter is paginated again. The page index is clamped, so a reader on
        // page 12 of 13 whose chapter shrinks to 10 pages lands on index 9.
        if (mStatus == STATUS_FINISH) {
            mCurPageList = loadPageList(chapterIndex);
            if (mCurPage.index >= mCurPageList.size()) {
                mCurPage.index = mCurPageList.size() - 1;
            }
        }
        mCurPage = getCurPage(mCurPage.index);
        mPageView.drawCurPage();
        PageLogReporter.logClickEvent("rp_option_textSize", textSize + "");
    }

    //设置行间距
    public void setLineSpacing(int spacing) {
        if (!isChapterOpen) return;
        mLineSpace = spacing;
        mTextPara = mLineSpace + mTextSize / 2;
        mTextInterval = mLineSpace + mTextSize;
        mSettingManager.setLineSpace(mLineSpace);
        mPreChapterList = null;
        mNextPageList = null;
        if (mStatus == STATUS_FINISH) {
            mCurPageList = loadPageList(chapterIndex);
            if (mCurPage.index >= mCurPageList.size()) {
                mCurPage.index = mCurPageList.size() - 1;
            }
        }
        mCurPage = getCurPage(mCurPage.index);
        mPageView.drawCurPage();

        // The report code is a spacing value turned into a label: 2, 25 and 50 become "0", "1" and
        // "2", and any other spacing is reported as an empty string.
        String spaceStr = "";
        switch (spacing) {
            case 2:
                spaceStr = "0";
                break;
            case 25:
                spaceStr = "1";
                break;
            case 50:
                spaceStr = "2";
                break;
        }
        PageLogReporter.logClickEvent("rp_option_lineSpace", spaceStr);
    }

    /**
     * 设置夜间模式
     *
     * @param isNight 是否夜间模式
     */
    public void setNightMode(boolean isNight) {
        isNightMode = isNight;
        if (isNightMode) {
            mBatteryPaint.setColor(Color.WHITE);
            setColorStyle(5);
        } else {
            mBatteryPaint.setColor(Color.BLACK);
            setColorStyle(mColorStyle);
        }
        mSettingManager.setNightMode(isNight);
    }

    /**
     * 设置页面背景及字体颜色风格
     *
     * @param which 配色风格，5 为夜间模式
     */
    public void setColorStyle(int which) {
        // 设置夜晚模式的颜色
        if (isNightMode && which == 5) {
            mTextColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_txt_5);
            mBgColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_bg_5);
        } else if (isNightMode) {
            mColorStyle = which;
            mSettingManager.setColorStyle(which);
        } else {
            mColorStyle = which;
            mSettingManager.setColorStyle(which);
            switch (which) {
                case 0:
                    mTextColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_txt_0);
                    mBgColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_bg_0);
                    break;
                case 1:
                    mTextColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_txt_1);
                    mBgColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_bg_1);
                    break;
                case 2:
                    mTextColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_txt_2);
                    mBgColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_bg_2);
                    break;
                case 3:
                    mTextColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_txt_3);
                    mBgColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_bg_3);
                    break;
                case 4:
                    mTextColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_txt_4);
                    mBgColor = ContextCompat.getColor(ReaderHelper.getContext(), R.color.read_bg_4);
                    break;
            }
        }

        // Before a chapter is open, only the fields change, and initPaint or initPageView read
        // them. mBgPaint picks up the new colour later, in drawBackground's partial-update branch.
        if (isChapterOpen) {
            mPageView.setBgColor(mBgColor);
            mTextPaint.setColor(mTextColor);
            mTitlePaint.setColor(mTextColor);
            mTipPaint.setColor(mTextColor);
            mPageView.drawCurPage();
        }
    }

    /**
     * 设置页面翻页效果模式
     *
     * @param pageMode 翻页模式
     */
    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
        mPageView.setPageMode(mPageMode);
        mSettingManager.setPageMode(mPageMode);
        // 重新设置参数之后需要重新绘制当前页面
        mPageView.refreshPage(false);
        PageLogReporter.logClickEvent("rp_option_turnPage", pageMode + "");
    }


    /**
     * 设置页面改变的监听
     *
     * @param listener
     */
    public void setPageChangeListener(PageChangeListener listener) {
        mPageListener = listener;
    }

    public void setChapterEdgeListener(ChapterEdgeListener listener) {
        this.chapterListener = listener;
    }

    public int getPageStatus() {
        return mStatus;
    }

    // 当前章节
    public int getChapter() {
        return chapterIndex;
    }

    /**
     * Reads mCurPage directly, so it is valid only after startReading has set a current page.
     */
    public int getPos() {
        return mCurPage.index;
    }

    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /**
     * Saves nothing until a chapter has been opened. The stored page index counts cover and ad
     * pages, so restoring the same place depends on the same layout and ad interval; startReading
     * clamps it when the chapter now has fewer pages.
     */
    public void saveRecord() {
        if (!isChapterOpen)
            return;
        mBookRecord.setBookId(mCollBook.get_id());
        int curPos = chapterIndex;
        LogUtils.logWarn("saveRecord isReverseOrder=%s   curChapterPos=%s", isReverseOrder, curPos);
        mBookRecord.setChapter(curPos);
        mBookRecord.setPagePos(mCurPage.index);

        BookRecordManager.getInstance().save(mBookRecord);
    }

    /**
     * Has to run before startReading, which reads mBookRecord and pages from chapterIndex. Setting
     * lastChapterIndex to the same chapter means handleChapterEdge sees no chapter change yet.
     */
    public void setBookData(CollBookBean collBookBean, int bottomMode, int price, String corner) {
        mCollBook = collBookBean;
        mBottomMode = bottomMode;
        mBookPrice = price;
        mCornerLabel = corner;

        mBookRecord = BookRecordManager.getInstance().getRecord(mCollBook.get_id());
        if (mBookRecord == null) {
            mBookRecord = new BookRecordBean();
        }

        chapterIndex = mBookRecord.getChapter();
        lastChapterIndex = chapterIndex;
    }

    // 开始阅读，加载当前章节
    public void startReading() {

        mCurPageList = loadPageList(chapterIndex);
        preloadNext();

        // A chapter without text keeps the empty status, so the empty tip shows.
        mStatus = statusOf(mCurPageList);
        if (!isChapterOpen) {
            isChapterOpen = true;
            int position = mBookRecord.getPagePos();

            int index = position >= mCurPageList.size() ? (mCurPageList.size() - 1) : position;
            mCurPage = getCurPage(index);
            mSavePage = mCurPage;
            if (mPageListener != null) {
                mPageListener.onChapterChanged(chapterIndex);
            }
        } else {
            mCurPage = getCurPage(0);
        }

        mPageView.refreshPage(false);
    }

    /**
     * canTurnPage turns this status into LOADING on the next turn attempt, which is the retry the
     * error tip asks for.
     */
    public void showLoadFailed() {
        mStatus = STATUS_ERROR;
        mPageView.refreshPage(false);
    }

    /**
     * 将章节数据解析成页面列表，按间隔插入广告页
     *
     * @param chapter      章节信息
     * @param resume       章节内容读取流
     * @param chapterIndex 章节位置，为0时添加封面页
     * @return 页面列表
     */
    List<PageEntry> loadPages(ChapterBean chapter, BufferedReader resume, int chapterIndex) {
        List<PageEntry> pages = new ArrayList<>();

        // Chapter 0 opens with a cover page whose lines carry the book fields in the fixed order
        // that drawCoverPage reads by position.
        if (chapterIndex == 0) {
            PageEntry oItem = new PageEntry();
            oItem.chapterName = "";
            oItem.index = pages.size();
            List<String> lines = new ArrayList<>();
            lines.add("book_Cover");
            lines.add(mCollBook.getTitle());  //书名
            lines.add(mCollBook.getCover());  //封面图
            lines.add(mCollBook.getAuthor());    //作者
            lines.add(mCollBook.getCopyRightNotice());    //版权说明
            lines.add(ResourceUtils.getString(R.string.recharge));
            oItem.lines = lines;
            oItem.lineCount = 1;
            pages.add(oItem);
        }

        // 使用流的方式加载
        List<String> lines = new ArrayList<>();
        // 当前页剩余的高度
        int rHeight = mVisibleHeight;
        // 当前行可容纳的字数
        int w = 0;
        // 当前段落，第一段为标题
        String pDate = chapter.getChapterName();
        // 当前页标题所占的行数
        int pageLine = 0;
        // true while the chapter name is being laid out. It chooses the title paint and spacing,
        // and stops readLine from being called until the title is done.
        boolean isFirst = true;
        try {
            while (true) {
                if (!isFirst) {
                    pDate = resume.readLine();
                    if (pDate == null) {
                        // 保存最后一页
                        if (lines.size() != 0) {
                            PageEntry oItem = new PageEntry();
                            oItem.index = pages.size();
                            oItem.chapterName = chapter.getChapterName();
                            oItem.lines = new ArrayList<>(lines);
                            oItem.lineCount = pageLine;
                            pages.add(oItem);
                            lines.clear();
                        }
                        break;
                    }
                }
                if (!isFirst) {
                    // 去除空白字符，空行不处理
                    pDate = pDate.replaceAll("\\s", "");
                    if (pDate.equals("")) continue;
                    // Whitespace removal also takes out spaces inside the paragraph, so the indent
                    // added here is the only leading space left on the line.
                    pDate = StringUtils.addIndent("        " + pDate.trim());
                } else {
                    // Reserves the gap above the title, matching the mTitleInterval that
                    // drawPageContent adds before the first title line.
                    rHeight -= mTitleInterval;
                }

                while (pDate.length() > 0) {
                    if (isFirst) {
                        rHeight = (int) (rHeight - mTitlePaint.getTextSize());
                    } else {
                        rHeight = (int) (rHeight - mTextPaint.getTextSize());
                    }
                    if (rHeight < 0) {
                        PageEntry oItem = new PageEntry();
                        oItem.index = pages.size();
                        oItem.chapterName = chapter.getChapterName();
                        oItem.lines = new ArrayList<>(lines);
                        oItem.lineCount = pageLine;
                        pages.add(oItem);
                        lines.clear();
                        rHeight = mVisibleHeight;
                        // 按间隔插入广告页
                        if (getPageInterval() != -1 && pages.size() % (getPageInterval() + 1) == 0) {
                            PageEntry oAdItem = new PageEntry();
                            oAdItem.chapterName = "";
                            oAdItem.index = pages.size();
                            List<String> adLines = new ArrayList<>();
                            adLines.add("ad_page_#$&");
                            adLines.add("ad_page_#$&");
                            oAdItem.lines = adLines;
                            oAdItem.lineCount = 0;
                            pages.add(oAdItem);
                        }
                        // pageLine counts only title lines on the page being built. It is saved as
                        // lineCount, which tells drawPageContent how many leading lines to draw
                        // with the title paint.
                        pageLine = 0;
                        continue;
                    }
                    // breakText measures forward and returns how many leading characters fit
                    // within the visible width. That many characters become the next line.
                    w = isFirst ? mTitlePaint.breakText(pDate, true, mVisibleWidth, null) : mTextPaint.breakText(pDate, true, mVisibleWidth, null);
                    String oStr = pDate.substring(0, w);
                    // A chunk that is exactly a newline is dropped so it never takes a line of its
                    // own. drawPageContent uses a line ending in a newline to choose paragraph
                    // spacing.
                    if (!oStr.equals("\n")) {
                        lines.add(oStr);
                        if (isFirst) {
                            pageLine++;
                            rHeight -= mTitlePara;
                        } else {
                            rHeight -= mTextPara;
                        }
                    }
                    pDate = pDate.substring(w);
                }

                // Swaps the last line's spacing for the paragraph gap. With mTextPara 44 and
                // mTextInterval 68, each paragraph end costs 24 more pixels.
                if (!isFirst && lines.size() != 0) {
                    rHeight = rHeight - mTextInterval + mTextPara;
                }
                // The title's last line swaps its line spacing for the title interval before body
                // paragraphs begin.
                if (isFirst) {
                    rHeight = rHeight - mTitleInterval + mTitlePara;
                    isFirst = false;
                }
            }//while 结束

        } catch (FileNotFoundException e) {
            // After a read error, the pages already closed are returned. Lines gathered for the
            // page still being built are lost.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on every path, so the caller hands over ownership of resume.
            IoUtils.closeQuietly(resume);
        }

        // A chapter with no text still returns one blank page, so index 0 is always valid. For the
        // current chapter the status switches to STATUS_EMPTY so the empty tip shows instead of
        // content; a neighbour paginated ahead (also on the preload thread) leaves it alone, and
        // the status follows its blank page once it becomes current. On chapter 0 the cover page
        // keeps the list from ever being empty.
        if (pages.size() == 0) {
            PageEntry oPage = new PageEntry();
            oPage.lines = new ArrayList<>(1);
            pages.add(oPage);
            if (chapterIndex == this.chapterIndex) mStatus = STATUS_EMPTY;
        }
        LogUtils.logWarn("加新章节的的页数 含广告 %s", pages.size());
        return pages;
    }

    /** STATUS_EMPTY for a chapter whose only page is the blank one loadPages gives it, else STATUS_FINISH. */
    private int statusOf(List<PageEntry> pages) {
        // Precondition: the list has a page 0, which loadPages always provides. A chapter 0 list
        // opens with the cover, whose lines are non-empty, so it counts as finished.
        return pages.get(0).lines.isEmpty() ? STATUS_EMPTY : STATUS_FINISH;
    }


    /*
     * 刷新背景图，非局部更新时同时刷新内容
     */
    void refreshPageBitmap(Bitmap bitmap, boolean isUpdate) {
        drawBackground(mPageView.getBgBitmap(), isUpdate);
        if (!isUpdate) {
            isAdDrawn = false;
            drawPageContent(bitmap);
        }
        mPageView.invalidate();
    }

    public RectF getSingleBuyRect() {
        return singleBuyRect;
    }

    public RectF getBatchBuyRect() {
        return batchBuyRect;
    }

    public RectF getAutoBuyRect() {
        return autoBuyRect;
    }

    public RectF getVideoAdRect() {
        return videoAdRect;
    }

    public RectF getPageAdRect() {
        return pageAdRect;
    }

    public RectF getChapterEndAdRect() {
        return chapterEndAdRect;
    }

    // 超出宽度的文字截断并加省略号
    private String ellipsizeText(TextPaint paint, String str, int width) {
        if (TextUtils.isEmpty(str)) return "";
        int wordCount = paint.breakText(str, true, width, null);
        String txt = str;
        if (wordCount < str.length()) {
            txt = str.substring(0, wordCount) + "...";
        }
        return txt;
    }

    // 过长的文字按宽度拆分为多行
    private String[] splitLongText(TextPaint paint, String str, int range) {
        float cw = paint.measureText(str);
        LogUtils.logWarn("PageLoader", "cw = %s  range=%s", cw, range);
        String[] sArray = {str};
        float count = cw / range;
        if (count > 1f) {
            int sub = (int) Math.ceil(count);
            LogUtils.logWarn("PageLoader", "sub = %s", sub);
            int textCount = (int) Math.ceil(str.length() / sub) + 1;
            sArray = new String[sub];
            LogUtils.logWarn("PageLoader", "封面版权 sub=%s  count = %s", sub, textCount);
            for (int i = 0; i < sub; i++) {
                String cd = null;
                if (i == sub - 1) {
                    cd = str.substring(i * textCount, str.length());
                } else {
                    cd = str.substring(i * textCount, (i + 1) * textCount);
                }
                sArray[i] = cd;
            }
        }
        return sArray;
    }

    private void drawCoverPage(Canvas canvas) throws Exception {
        List<String> lines = mCurPage.lines;
        String bookTitle = lines.get(1);
        String imgPath = lines.get(2);
        String author = lines.get(3);
        String copy_right = lines.get(4);
        TextPaint paint = new TextPaint();
        // 创建边框画笔
        Paint p = new Paint();
        int strokeWidth = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_1) / 2;
        p.setColor(mTextColor);
        p.setStrokeWidth(strokeWidth);
        p.setStyle(Paint.Style.STROKE);
        p.setPathEffect(new CornerPathEffect(6));
        p.setAntiAlias(true);

        // 创建矩形
        RectF rectf = new RectF();
        int rectMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20);
        rectf.left = rectMargin;
        rectf.right = mViewWidth - rectf.left;
        rectf.top = rectMargin;
        rectf.bottom = mViewHeight - rectMargin;

        // Each frame edge stops itemLength short of the corners, and short stubs of the same
        // length close each notch. That leaves a square notch at every corner.
        int itemLength = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_10);
        //上横线
        canvas.drawLine(rectf.left + itemLength, rectMargin, rectf.right - itemLength, rectMargin, p);
        canvas.drawLine(rectf.left + itemLength, rectMargin, rectf.left + itemLength, rectMargin + itemLength, p);
        canvas.drawLine(rectf.right - itemLength, rectMargin, rectf.right - itemLength, rectMargin + itemLength, p);
        //下横线
        canvas.drawLine(rectf.left + itemLength, rectf.bottom, rectf.right - itemLength, rectf.bottom, p);
        canvas.drawLine(rectf.left + itemLength, rectf.bottom, rectf.left + itemLength, rectf.bottom - itemLength, p);
        canvas.drawLine(rectf.right - itemLength, rectf.bottom, rectf.right - itemLength, rectf.bottom - itemLength, p);
        //左竖线
        canvas.drawLine(rectf.left, rectf.top + itemLength, rectf.left, rectf.bottom - itemLength, p);
        canvas.drawLine(rectf.left, rectf.top + itemLength, rectf.left + itemLength, rectf.top + itemLength, p);
        canvas.drawLine(rectf.right - itemLength, rectf.top + itemLength, rectf.right, rectf.top + itemLength, p);
        //右竖线
        canvas.drawLine(rectf.right, rectf.top + itemLength, rectf.right, rectf.bottom - itemLength, p);
        canvas.drawLine(rectf.left, rectf.bottom - itemLength, rectf.left + itemLength, rectf.bottom - itemLength, p);
        canvas.drawLine(rectf.right - itemLength, rectf.bottom - itemLength, rectf.right, rectf.bottom - itemLength, p);


        //四角矩形
        RectF rectItem = new RectF();
        // Each corner square has side itemLength and is centred on the inner corner of its notch:
        // for the top-left one, from left + itemLength/2 to left + 1.5·itemLength.
        rectItem.left = rectf.left + itemLength / 2;
        rectItem.top = rectf.top + itemLength / 2;
        rectItem.right = rectf.left + itemLength * 1.5f;
        rectItem.bottom = rectf.top + itemLength * 1.5f;
        canvas.drawRect(rectItem, p);

        rectItem = new RectF();
        rectItem.left = rectf.right - itemLength * 1.5f;
        rectItem.top = rectf.top + itemLength / 2;
        rectItem.right = rectf.right - itemLength / 2;
        rectItem.bottom = rectf.top + itemLength * 1.5f;
        canvas.drawRect(rectItem, p);

        rectItem = new RectF();
        rectItem.left = rectf.left + itemLength / 2;
        rectItem.top = rectf.bottom - itemLength * 1.5f;
        rectItem.right = rectf.left + itemLength * 1.5f;
        rectItem.bottom = rectf.bottom - itemLength / 2;
        canvas.drawRect(rectItem, p);

        rectItem = new RectF();
        rectItem.left = rectf.right - itemLength * 1.5f;
        rectItem.top = rectf.bottom - itemLength * 1.5f;
        rectItem.right = rectf.right - itemLength / 2;
        rectItem.bottom = rectf.bottom - itemLength / 2;
        canvas.drawRect(rectItem, p);

        { // 书名与作者
            float centerX = mViewWidth / 2;
            float centerY = mViewHeight / 2;
            paint.reset();
            paint.setColor(mTextColor);
            paint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_s) * 2);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Paint.FontMetrics fm = paint.getFontMetrics();
            float fontHeight = Math.abs(fm.top - fm.bottom);
            // Titles wider than the frame minus three margins are split into several centred
            // lines. The first baseline sits two margins below the view's centre, and each further
            // line moves down one font height.
            int bookNameRange = (int) (rectf.right - rectf.left - 3 * rectMargin);
            String[] bookTitleSub = splitLongText(paint, bookTitle, bookNameRange);
            float textStartY = 2 * rectMargin + centerY;
            for (int i = 0; i < bookTitleSub.length; i++) {
                String bookName = bookTitleSub[i];
                canvas.drawText(bookName, centerX - paint.measureText(bookName) / 2, textStartY, paint);
                textStartY += fontHeight;
            }

            paint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_xl));
            fm = paint.getFontMetrics();
            // fm.top is negative, so fontHeight is negative here. The author's baseline therefore
            // sits one margin minus half a line below the last title baseline.
            fontHeight = fm.top - fm.bottom;
            canvas.drawText(author, centerX - paint.measureText(author) / 2, textStartY + (rectMargin + fontHeight / 2), paint);
        }

        { // 版权说明
            paint.reset();
            paint.setColor(mTextColor);
            paint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
            paint.setAntiAlias(true);

            int copyrightRange = (int) (rectf.right - rectf.left - 3 * rectMargin);
            if (TextUtils.isEmpty(copy_right)) {
                copy_right = ResourceUtils.getString(R.string.read_copyright_normal);
            }

            String[] couSub = splitLongText(paint, copy_right, copyrightRange);
            for (int i = 0; i < couSub.length; i++) {
                String coy = couSub[i];
                // Line i of n sits at bottom − margin·(n + 1 − i). With two lines, the baselines
                // are three and two margins above the frame bottom, so the block grows upward as
                // lines are added.
                canvas.drawText(coy, mViewWidth / 2 - paint.measureText(coy) / 2, rectf.bottom - rectMargin * (couSub.length + 1 - i), paint);

            }
        }

        // 封面图片
        int accept_w = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_150);
        int accept_h = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_200);
        int centerX = mViewWidth / 2;
        int centerY = mViewHeight / 2;
        float mImgLeft = centerX - accept_w / 2;
        float mImgTop = centerY - accept_h - rectMargin;
        LogUtils.logWarning(TAG, "小说封面图片url=%s", imgPath);
        // Without an image path, the frame and text are still drawn and no load starts.
        if (TextUtils.isEmpty(imgPath)) return;
        // Glide's blocking get() runs on the IO scheduler. The bitmap is converted to RGB_565 and
        // scaled to exactly the box. onNext paints it on the main thread into the captured content
        // canvas and invalidates the view. The empty onError leaves the box blank when loading
        // fails.
        Observable.just(imgPath)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        return loadBitmap(s);
                    }

                    private Bitmap loadBitmap(String path) throws Exception {
                        Bitmap _bitmap = Glide.with(mPageView)
                                .asBitmap()
                                .load(path)
                                .submit(accept_w, accept_h)
                                .get();
                        _bitmap = ImageCompressUtils.compressToRgb565(_bitmap);
                        return Bitmap.createScaledBitmap(_bitmap, accept_w, accept_h, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        drawBitmap(bitmap);
                    }

                    private void drawBitmap(Bitmap bitmap) {
                        canvas.drawBitmap(bitmap, mImgLeft, mImgTop, mBgPaint);
                        mPageView.invalidate();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap = null;
                        }
                    }
                });

    }

    /**
     * Works like the cover loader, but for any URL drawn at (x, y) with the requested size. The
     * page and ad drawers use it. The result lands on the canvas after the page has been shown,
     * followed by an invalidate.
     */
    private void drawImage(String url, Canvas canvas, int reqWidth, int reqHeight, float x, float y) {
        LogUtils.logWarning(TAG, "drawImg 小图片url=%s", url);
        if (TextUtils.isEmpty(url)) return;
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        return loadBitmap(s);
                    }

                    private Bitmap loadBitmap(String imagePath) throws Exception {
                        Bitmap _bitmap = Glide.with(mPageView)
                                .asBitmap()
                                .load(imagePath)
                                .submit(reqWidth, reqHeight)
                                .get();
                        _bitmap = ImageCompressUtils.compressToRgb565(_bitmap);
                        return Bitmap.createScaledBitmap(_bitmap, reqWidth, reqHeight, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        drawBitmap(bitmap);
                    }

                    private void drawBitmap(Bitmap bitmap) {
                        canvas.drawBitmap(bitmap, x, y, mBgPaint);
                        mPageView.invalidate();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap = null;
                        }
                    }
                });
    }

    /**
     * Draws the per-chapter purchase panel below the title lines. From the top down: an optional
     * video-ad entry, a shadowed divider, two notice lines, price and balance, the auto-buy
     * switch, the single and batch buy buttons, and an optional corner label. singleBuyRect,
     * batchBuyRect, autoBuyRect and videoAdRect are left holding the areas drawn.
     */
    public void drawPaySection(Canvas canvas, float top) {
        // 付费视频广告入口
        if (mPayAdPool != null && mPayAdPool.getSwitchStatus() == 1) {
            int ITEM_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_70);
            videoAdRect.top = marginHeight + top;
            videoAdRect.left = marginWidth * 4;
            videoAdRect.bottom = videoAdRect.top + ITEM_HEIGHT;
            videoAdRect.right = mViewWidth - videoAdRect.left;

            int w = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_300);
            // The entry image keeps a 2.4:1 ratio. For example, a width of 900 gives a height of
            // 375, centred inside videoAdRect.
            int h = (int) Math.round(w / 2.4d);
            float halfItem = Math.abs((videoAdRect.right - videoAdRect.left) / 2);
            float itemLeft = videoAdRect.left + halfItem - w / 2;

            drawImage(AdHelper.advertImageUrl, canvas, w, h, itemLeft, videoAdRect.top);

            //上报广告的显示
            AdHttpUtils.reportAdPrd2("CSJ_VIDEO_AD_SLOT_ID", AdPosition.VIDEO_ONPAY, AdAction.SHOW);
        } else {
            // An all −1 rectangle has no area, and RectF.contains is false for an empty rectangle,
            // so a tap never hits the hidden video entry.
            videoAdRect.top = -1;
            videoAdRect.left = -1;
            videoAdRect.bottom = -1;
            videoAdRect.right = -1;
        }

        RectF mUnderTitleRectF = new RectF();
        mUnderTitleRectF.left = marginWidth * 4;
        mUnderTitleRectF.bottom = mViewHeight;
        mUnderTitleRectF.right = mViewWidth - mUnderTitleRectF.left;
        mUnderTitleRectF.top = top;

        float centerX = mUnderTitleRectF.left + (mUnderTitleRectF.right - mUnderTitleRectF.left) / 2;
        // The notices and everything below them are placed from the view's vertical centre, not
        // from top. Only the video entry follows the title.
        final float centerY = mUnderTitleRectF.bottom / 2;
        final int TEXT_GAP = ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_large);

        final String text1 = "本章为付费章节";
        final String text2 = "感谢支持作家 支持正版阅读";

        //画线
        float startYPosition = centerY - TEXT_GAP;
        mLinePaint.reset();
        mLinePaint.setColor(ResourceUtils.getColor(R.color.skin_textClor_dark3));
        mLinePaint.setStrokeWidth(1.0f);// 设置线宽
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setShadowLayer(4.0f, 2.0f, -2.0f, Color.BLACK);
        canvas.drawLine(0, startYPosition, mViewWidth, startYPosition, mLinePaint);

        //计算y以文字为基线
        mTextAutoPaint.reset();
        mTextAutoPaint.setColor(mTextColor);
        mTextAutoPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextAutoPaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        mTextAutoPaint.setAntiAlias(true);
        Paint.FontMetrics tfm = mTextAutoPaint.getFontMetrics();
        // fm.top is negative, so this height is negative. textCenterY therefore lies half a line
        // below the centre, and the second notice lands one line plus TEXT_GAP below the centre.
        float textLineHeight = (tfm.top - tfm.bottom);
        float text1_w = mTextAutoPaint.measureText(text1);
        float text2_w = mTextAutoPaint.measureText(text2);
        float textCenterY = centerY - textLineHeight / 2;
        canvas.drawText(text1, centerX - text1_w / 2, textCenterY, mTextAutoPaint);
        canvas.drawText(text2, centerX - text2_w / 2, centerY - textLineHeight + TEXT_GAP, mTextAutoPaint);

        //余额与价格
        String balanceValue = UserInfoManager.getInstance().getBalance();
        String balance = String.format("余额:%s书币", balanceValue);

        String priceValue = this.getChapterPrice();
        String price = String.format("价格:%s书币", priceValue);

        mTextAutoPaint.reset();
        mTextAutoPaint.setColor(mTextColor);
        mTextAutoPaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        mTextAutoPaint.setAntiAlias(true);
        // Taken from the bold metrics captured before the reset, so rows below are spaced by the
        // notice font's height. The price row sits two gaps and two line heights under the first
        // notice.
        float textHeight = (tfm.bottom - tfm.top);
        canvas.drawText(price, mUnderTitleRectF.left, textCenterY + (TEXT_GAP * 2 + textHeight * 2), mTextAutoPaint); // 左
        canvas.drawText(balance, mUnderTitleRectF.right - mTextAutoPaint.measureText(balance), textCenterY + (TEXT_GAP * 2 + textHeight * 2), mTextAutoPaint); // 右

        //自动购买按钮区域
        final float ITEM_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_40);
        autoBuyRect = new RectF();
        autoBuyRect.top = textCenterY + (TEXT_GAP * 2 + textHeight * 2) + TEXT_GAP;
        autoBuyRect.left = mUnderTitleRectF.left;
        autoBuyRect.right = mUnderTitleRectF.right;
        autoBuyRect.bottom = autoBuyRect.top + ITEM_HEIGHT;

        //画开关
        float ww = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_18) / 2;
        // ww is the knob radius, half of dp_18. The track spans dp_34 leftward from autoBuyRect's
        // right edge and is centred vertically in the dp_40 row.
        float circleStartPosY = (autoBuyRect.bottom - autoBuyRect.top - ww * 2) / 2;  //算出居中y偏移
        float circleStartPos = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_34);
        //圈背景
        RectF saveRegion1 = new RectF();
        saveRegion1.top = autoBuyRect.top + circleStartPosY;
        saveRegion1.left = autoBuyRect.right - circleStartPos;
        saveRegion1.right = autoBuyRect.right;
        saveRegion1.bottom = autoBuyRect.top + circleStartPosY + ww * 2;

        //圆形圈
        RectF saveRegion2 = new RectF();
        saveRegion2.top = autoBuyRect.top + circleStartPosY;
        saveRegion2.left = autoBuyRect.right - ww * 2;
        saveRegion2.right = autoBuyRect.right;
        saveRegion2.bottom = autoBuyRect.top + circleStartPosY + ww * 2;

        //绘制开关背景
        mLinePaint.reset();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        // On, the track is green and the knob stays at the right end. Off, the track gets the
        // holder colour with a grey shadow, and the knob moves to the track's left end.
        if (autoBuy) {
            mLinePaint.setColor(Color.GREEN);
        } else {
            mLinePaint.setColor(ResourceUtils.getColor(R.color.color_holder_light));
            mLinePaint.setShadowLayer(4.0f, 0, 0, Color.GRAY);
        }
        canvas.drawRoundRect(saveRegion1, ww, ww, mLinePaint);

        //绘制开关小圆
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
        if (!autoBuy) {
            saveRegion2.left = autoBuyRect.right - circleStartPos;
            saveRegion2.right = saveRegion2.left + ww * 2;
        }
        canvas.drawCircle(saveRegion2.centerX(), saveRegion2.centerY(), ww, mLinePaint);

        //绘制自动购买下一章
        float offsetXMargin = saveRegion2.right;
        offsetXMargin += ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_close);
        String str_auto = "自动购买下一章";
        Rect _r = new Rect();
        mTextAutoPaint.getTextBounds(str_auto, 0, str_auto.length(), _r);

        mTextAutoPaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        Paint.FontMetrics tf_tm = mTextAutoPaint.getFontMetrics();
        float center_auto_btn = ITEM_HEIGHT / 2;
        // This centres the label in the row. Example: a row of 120, font height 50 and bounds
        // height 36 give _cw = 60 − 50 + 18 = 28, so the baseline is bottom − 60 + 14, which is
        // bottom − 46.
        float _cw = center_auto_btn - (tf_tm.bottom - tf_tm.top) + _r.height() / 2; //font height and center offset
        float _autot = autoBuyRect.bottom - center_auto_btn + _cw / 2;
        float str_start_year = mUnderTitleRectF.left;
        canvas.drawText(str_auto, str_start_year, _autot, mTextAutoPaint);
        // 自动购买的点击区域只保留开关部分
        autoBuyRect.left = saveRegion1.left;

        //绘制购买按钮区域
        mLinePaint.reset();
        mLinePaint.setColor(mTextColor);
        mLinePaint.setStrokeWidth(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_1));// 设置线宽
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(new CornerPathEffect(6));
        mLinePaint.setAntiAlias(true);
        /**------第一个按钮区域--------*/
        int ITEM_HEIGHT4 = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_45);
        singleBuyRect.left = mUnderTitleRectF.left;
        singleBuyRect.top = autoBuyRect.bottom + TEXT_GAP;
        singleBuyRect.right = mUnderTitleRectF.right;
        singleBuyRect.bottom = singleBuyRect.top + ITEM_HEIGHT4;
        canvas.drawRect(singleBuyRect, mLinePaint);

        String firTBtnTxt = "购买";
        try {
            // The recharge label is chosen only when both strings parse as integers and the
            // balance is lower. A parse failure is swallowed and keeps the plain buy label.
            if (Integer.parseInt(balanceValue) < Integer.parseInt(priceValue)) {
                firTBtnTxt = "充值并购买";
            }
        } catch (Exception exception) {

        }
        float t_width = mTextAutoPaint.measureText(firTBtnTxt);
        // Despite its name this holds an x coordinate: the left edge that centres the label in
        // singleBuyRect.
        float t_startY = centerX - t_width / 2;

        Rect _r1 = new Rect();
        mTextAutoPaint.getTextBounds(firTBtnTxt, 0, firTBtnTxt.length(), _r1);

        float center_auto_btn1 = ITEM_HEIGHT4 / 2;
        float _cw1 = center_auto_btn1 - (tf_tm.bottom - tf_tm.top) + _r1.height() / 2; //font height and center offset
        float _autot1 = singleBuyRect.bottom - center_auto_btn1 + _cw1 / 2;

        canvas.drawText(firTBtnTxt, t_startY, _autot1, mTextAutoPaint);
        /**------第一个按钮区域--------*/

        /**------第二个按钮区域--------*/
        mLinePaint.reset();
        mLinePaint.setColor(mTextColor);
        mLinePaint.setStrokeWidth(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_1));// 设置线宽
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(new CornerPathEffect(6));
        mLinePaint.setAntiAlias(true);
        batchBuyRect.left = singleBuyRect.left;
        batchBuyRect.top = singleBuyRect.bottom + (TEXT_GAP);
        batchBuyRect.right = singleBuyRect.right;
        batchBuyRect.bottom = batchBuyRect.top + ITEM_HEIGHT4;
        canvas.drawRect(batchBuyRect, mLinePaint);


        float t_width3 = mTextAutoPaint.measureText("批量购买章节");
        float t_startY3 = centerX - t_width3 / 2;

        String str_auto3 = "批量购买章节";
        Rect _r3 = new Rect();
        mTextAutoPaint.getTextBounds(str_auto3, 0, str_auto3.length(), _r3);

        float _cw3 = center_auto_btn1 - (tf_tm.bottom - tf_tm.top) + _r3.height() / 2; //font height and center offset
        canvas.drawText(str_auto3, t_startY3, batchBuyRect.bottom - center_auto_btn1 + _cw3 / 2, mTextAutoPaint);
        /**------第二个按钮区域--------*/

        if (!TextUtils.isEmpty(mCornerLabel)) {
            //绘制右上角优惠
            float TriangelHW = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_26);
            Path _path = new Path();
            _path.moveTo(batchBuyRect.right - TriangelHW, batchBuyRect.top);//起点
            _path.lineTo(batchBuyRect.right, batchBuyRect.top);
            _path.lineTo(batchBuyRect.right, batchBuyRect.top + TriangelHW);
            _path.lineTo(batchBuyRect.right - TriangelHW, batchBuyRect.top);

            mLinePaint.setColor(Color.RED);
            mLinePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(_path, mLinePaint);

            mTextAutoPaint.setColor(Color.WHITE);
            mTextAutoPaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_8));

            //计算文字范围
            Rect text_w = new Rect();
            mTextAutoPaint.getTextBounds(mCornerLabel, 0, mCornerLabel.length(), text_w);

            canvas.rotate(45, batchBuyRect.right - TriangelHW / 2, batchBuyRect.top + TriangelHW / 2);

            float t_startX = batchBuyRect.right - TriangelHW / 2 - text_w.width() / 2;
            float t_startY2 = batchBuyRect.top + text_w.height() * 5 / 4;
            canvas.drawText(mCornerLabel, t_startX, t_startY2, mTextAutoPaint);
            canvas.rotate(-45, batchBuyRect.right - TriangelHW / 2, batchBuyRect.top + TriangelHW / 2);
        }

    }

    /**
     * The whole-book purchase panel. The layout matches drawPaySection down to the price row, the
     * price comes from mBookPrice, and there is one button in batchBuyRect. singleBuyRect and
     * autoBuyRect are not touched, so they keep whatever was last stored in them.
     */
    public void drawChapterBuySection(Canvas canvas, float top) {
        // 付费视频广告入口
        if (mPayAdPool != null && mPayAdPool.getSwitchStatus() == 1) {
            int ITEM_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_70);
            videoAdRect.top = marginHeight + top;
            videoAdRect.left = marginWidth * 4;
            videoAdRect.bottom = videoAdRect.top + ITEM_HEIGHT;
            videoAdRect.right = mViewWidth - videoAdRect.left;

            int w = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_300);
            int h = (int) Math.round(w / 2.4d);
            float halfItem = Math.abs((videoAdRect.right - videoAdRect.left) / 2);
            float itemLeft = videoAdRect.left + halfItem - w / 2;
            drawImage(AdHelper.advertImageUrl, canvas, w, h, itemLeft, videoAdRect.top);
            AdHttpUtils.reportAdPrd2("CSJ_VIDEO_AD_SLOT_ID", AdPosition.VIDEO_ONPAY, AdAction.SHOW);
        } else {
            videoAdRect.top = -1;
            videoAdRect.left = -1;
            videoAdRect.bottom = -1;
            videoAdRect.right = -1;
        }

        RectF mUnderTitleRectF = new RectF();
        mUnderTitleRectF.left = marginWidth * 4;
        mUnderTitleRectF.bottom = mViewHeight;
        mUnderTitleRectF.right = mViewWidth - mUnderTitleRectF.left;
        mUnderTitleRectF.top = top;

        float centerX = mUnderTitleRectF.left + (mUnderTitleRectF.right - mUnderTitleRectF.left) / 2;
        final float centerY = mUnderTitleRectF.bottom / 2;
        final int TEXT_GAP = ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_large);

        final String text1 = "本小说为单本付费";
        final String text2 = "感谢支持作家 支持正版阅读";

        //画线
        float startYPosition = centerY - TEXT_GAP;
        mLinePaint.reset();
        mLinePaint.setColor(ResourceUtils.getColor(R.color.skin_textClor_dark3));
        mLinePaint.setStrokeWidth(1.0f);// 设置线宽
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setShadowLayer(4.0f, 2.0f, -2.0f, Color.BLACK);
        canvas.drawLine(0, startYPosition, mViewWidth, startYPosition, mLinePaint);

        //计算y以文字为基线
        mTextAutoPaint.reset();
        mTextAutoPaint.setColor(mTextColor);
        mTextAutoPaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        mTextAutoPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextAutoPaint.setAntiAlias(true);


        Paint.FontMetrics tfm = mTextAutoPaint.getFontMetrics();
        float textLineHeight = (tfm.top - tfm.bottom);
        float text1_w = mTextAutoPaint.measureText(text1);
        float text2_w = mTextAutoPaint.measureText(text2);
        float textCenterY = centerY - textLineHeight / 2;
        canvas.drawText(text1, centerX - text1_w / 2, textCenterY, mTextAutoPaint);
        canvas.drawText(text2, centerX - text2_w / 2, centerY - textLineHeight + TEXT_GAP, mTextAutoPaint);

        //余额与价格
        String balance = UserInfoManager.getInstance().getBalance();
        String balanceText = String.format("余额:%s书币", balance);
        String price = String.valueOf(mBookPrice);
        String priceText = String.format("价格:%s书币", price);
        mTextAutoPaint.reset();
        mTextAutoPaint.setColor(mTextColor);
        mTextAutoPaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_xl));
        mTextAutoPaint.setTypeface(Typeface.DEFAULT);
        mTextAutoPaint.setAntiAlias(true);

        // As in drawPaySection, the spacing comes from the bold metrics captured before the paint
        // switched to text_size_xl.
        float textHeight = (tfm.bottom - tfm.top);
        float priceY = textCenterY + (TEXT_GAP * 2 + textHeight * 2);
        canvas.drawText(priceText, mUnderTitleRectF.left, priceY, mTextAutoPaint); // 左
        canvas.drawText(balanceText, mUnderTitleRectF.right - mTextAutoPaint.measureText(balanceText), priceY, mTextAutoPaint); // 右

        //绘制全本购买按钮区域
        int ITEM_HEIGHT4 = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_45);
        mLinePaint.reset();
        mLinePaint.setColor(mTextColor);
        mLinePaint.setStrokeWidth(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_1));// 设置线宽
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(new CornerPathEffect(6));
        mLinePaint.setAntiAlias(true);

        batchBuyRect = new RectF();
        batchBuyRect.left = mUnderTitleRectF.left;
        // The button starts two gaps plus one button height below the price baseline, leaving an
        // empty band the height of a button between them.
        batchBuyRect.top = priceY + (TEXT_GAP * 2 + ITEM_HEIGHT4);
        batchBuyRect.right = mUnderTitleRectF.right;
        batchBuyRect.bottom = batchBuyRect.top + ITEM_HEIGHT4;
        canvas.drawRect(batchBuyRect, mLinePaint);

        String firTBtnTxt = "全本购买";
        try {
            if (Integer.parseInt(balance) < Integer.parseInt(price)) {
                firTBtnTxt = "充值并购买";
            }
        } catch (Exception exception) {

        }

        float t_width = mTextAutoPaint.measureText(firTBtnTxt);
        float t_startY = centerX - t_width / 2;
        // 计算文字高度
        Rect _r = new Rect();
        mTextAutoPaint.getTextBounds(firTBtnTxt, 0, firTBtnTxt.length(), _r);

        float center_auto_btn = ITEM_HEIGHT4 / 2;
        float _cw = center_auto_btn - (tfm.bottom - tfm.top) + _r.height() / 2; //font height and center offset
        float _autot = batchBuyRect.bottom - center_auto_btn + _cw / 2;
        canvas.drawText(firTBtnTxt, t_startY, _autot, mTextAutoPaint);

    }

    /**
     * Only chapter 0's page whose first line is the cover marker counts. Index 0 of another
     * chapter is never treated as the cover.
     */
    private boolean isCoverPage() {
        return chapterIndex == 0 && mCurPage != null && mCurPage.lines != null &&
                mCurPage.lines.size() > 0 && TextUtils.equals(mCurPage.lines.get(0), "book_Cover");
    }

    /**
     * 绘制背景
     */
    void drawBackground(Bitmap bitmap, boolean isUpdate) {
        Canvas canvas = new Canvas(bitmap);
        int tipMarginBottom = DimenUtils.dpToPx(3);
        if (!isUpdate) {
            // 擦除上一次的图片
            canvas.drawColor(mBgColor);

            if (isCoverPage()) {
                return;
            }

            float tipTop = tipMarginBottom - mTipPaint.getFontMetrics().top;
            if (mStatus != STATUS_FINISH) {
                if (mChapterList != null && mChapterList.size() != 0) {
                    // While not finished, the name comes from the chapter list, because mCurPage
                    // may still belong to the old chapter. chapterIndex must be inside the list.
                    String title = mChapterList.get(chapterIndex).getChapterName();
                    canvas.drawText(title, marginWidth, tipTop, mTipPaint);
                }
            } else {
                canvas.drawText(mCurPage.chapterName, marginWidth, tipTop, mTipPaint);
            }

            // 绘制当前页面进度
            float bottomY = mViewHeight - mTipPaint.getFontMetrics().bottom - tipMarginBottom;
            if (mStatus == STATUS_FINISH) {
                // The count includes cover and ad pages. For example, index 4 in a list of 10
                // shows "5/10".
                String percent = (mCurPage.index + 1) + "/" + mCurPageList.size();
                canvas.drawText(percent, marginWidth, bottomY, mTipPaint);
            }
        } else {
            if (isCoverPage()) {
                return;
            }

            // 擦除底部电池与时间区域
            mBgPaint.setColor(mBgColor);
            // Erases the right half of the bottom strip, from 2dp below the bottom margin line
            // down to the view's bottom, where the battery and the time are drawn.
            canvas.drawRect(mViewWidth / 2, mViewHeight - marginHeight + DimenUtils.dpToPx(2), mViewWidth, mViewHeight, mBgPaint);
        }

        if (isCoverPage()) {
            return;
        }

        // 初始化电池的范围
        int visibleRight = mViewWidth - marginWidth;
        int visibleBottom = mViewHeight - tipMarginBottom;

        // The battery body is as wide as "xxx" in the tip paint, and its small head is 2dp wide on
        // the right.
        int textWidth = (int) mTipPaint.measureText("xxx");
        int border = 1;
        int textHeight = (int) mTipPaint.getTextSize();
        int batteryHeight = DimenUtils.dpToPx(6);

        // 电池头
        int batteryLeft = visibleRight - DimenUtils.dpToPx(2);
        int batteryTop = visibleBottom - (textHeight + batteryHeight) / 2;
        Rect r = new Rect(batteryLeft, batteryTop, visibleRight, batteryHeight + batteryTop - DimenUtils.dpToPx(2));
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r, mBatteryPaint);

        // 画电池的外框
        int outLeft = batteryLeft - textWidth;
        int outTop = visibleBottom - textHeight;
        int outBottom = visibleBottom - DimenUtils.dpToPx(2);
        Rect rectBattery = new Rect(outLeft, outTop, batteryLeft, outBottom);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(border);
        canvas.drawRect(rectBattery, mBatteryPaint);

        //绘制电量的矩形填充效果
        float mPower = mBatteryLevel / 100.0f;     //电量百分比
        int mBatteryMargin = 1; //避免电池内芯与外框紧贴
        // The inner width shrinks by two borders and one margin before scaling by the level.
        // Example: a body 40 wide, border 1 and margin 1 give 37, and a level of 60 fills 22.2
        // pixels.
        float powerWidth = (rectBattery.width() - 2 * border - mBatteryMargin) * mPower;
        float powerLeft = outLeft + border + mBatteryMargin;
        RectF mRect = new RectF(powerLeft, outTop + border + mBatteryMargin, powerWidth + powerLeft, outBottom - border - mBatteryMargin);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(mRect, mBatteryPaint);

        //设置绘制时间的位置
        float timeTop = mViewHeight - mTipPaint.getFontMetrics().bottom - tipMarginBottom;
        String date = DateFormatUtils.formatDate(System.currentTimeMillis(), "HH:mm");
        // The clock is drawn as HH:mm, right-aligned 4dp left of the battery body.
        canvas.drawText(date, outLeft - mTipPaint.measureText(date) - DimenUtils.dpToPx(4), timeTop, mTipPaint);

    }

    /**
     * 绘制页面内容
     *
     * @param bitmap 内容位图
     */
    void drawPageContent(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // 滚动模式下需要先绘制背景
        if (mPageMode == PAGE_MODE_SCROLL) {
            canvas.drawColor(mBgColor);
        }
        //如果状态不为完成的状态
        if (mStatus != STATUS_FINISH) {
            //绘制字体
            String tip;
            switch (mStatus) {
                case STATUS_LOADING:
                    tip = "正在拼命加载中...";
                    break;
                case STATUS_ERROR:
                    tip = "加载失败(滑动边缘重试)";
                    break;
                case STATUS_EMPTY:
                    tip = "文章内容为空";
                    break;
                case STATUS_PARING:
                    tip = "正在排版请等待...";
                    break;
                case STATUS_PARSE_ERROR:
                    tip = "文件解析错误";
                    break;
                default:
                    tip = "";
            }

            // 将提示语句放到正中间
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float textHeight = fontMetrics.top - fontMetrics.bottom;
            float textWidth = mTextPaint.measureText(tip);
            // 计算文字间距,使之居中
            float pivotY = (mViewHeight - textHeight) / 2;
            float pivotX = (mViewWidth - textWidth) / 2;
            canvas.drawText(tip, pivotX, pivotY, mTextPaint);
        } else {
            if (isCoverPage()) {
                try {
                    drawCoverPage(canvas);
                } catch (Exception exception) {
                    LogUtils.logInfo(TAG, "绘制封面出错 class=" + exception.getClass() + " messge=" + exception.getMessage());
                }
                return;
            } else if (isAdPage()) {
                try {
                    drawPageAd(mPageAdPool, canvas, mViewHeight / 4);
                } catch (Exception exception) {
                    LogUtils.logInfo(TAG, "绘制广告 class=" + exception.getClass() + " messge=" + exception.getMessage());
                }
                return;
            }

            float top;
            // 设置当前行
            if (mPageMode != PAGE_MODE_SCROLL) {
                // Subtracting the negative ascent puts the first line's top exactly at
                // marginHeight. Scroll mode starts at the very top instead.
                top = marginHeight - mTextPaint.getFontMetrics().top;
            } else {
                top = -mTextPaint.getFontMetrics().top;
            }

            AdHelper.isAdOpened();
            String line;
            // Line advances are text size plus spacing, the same costs loadPages spent, so the
            // lines it fitted also fit when drawn. Example: size 48 and para 44 give 92 per line,
            // and interval 68 gives 116 after a paragraph.
            int textLineHeight = mTextPara + (int) mTextPaint.getTextSize();
            int textParaHeight = mTextInterval + (int) mTextPaint.getTextSize();
            int titleLineHeight = mTitlePara + (int) mTitlePaint.getTextSize();
            int titleParaHeight = mTitleInterval + (int) mTextPaint.getTextSize();

            // 绘制标题
            for (int i = 0; i < this.mCurPage.lineCount; i++) {
                line = mCurPage.lines.get(i);
                // The extra gap above the first title line matches the mTitleInterval that
                // loadPages reserved before laying out the title.
                if (i == 0) top += mTitleInterval;

                canvas.drawText(line, marginWidth, top, mTitlePaint);
                // 设置不同段落的间距
                if (i == this.mCurPage.lineCount - 1) {
                    top += titleParaHeight;
                } else {
                    top += titleLineHeight;
                }
            }

            // The paid check looks at the line right after the title lines. When it is the price
            // marker, no body text is drawn and the purchase panel starts at top. mBottomMode 1
            // selects the whole-book panel; any other value selects the per-chapter one.
            if (isPaidChapter()) {
                //付费章节
                if (mBottomMode == 1) {
                    drawChapterBuySection(canvas, top);
                } else {
                    drawPaySection(canvas, top);
                }
            } else {
                for (int i = this.mCurPage.lineCount; i < mCurPage.lines.size(); i++) {
                    line = mCurPage.lines.get(i);
                    canvas.drawText(line, marginWidth, top, mTextPaint);
                    // 设置不同段落的间距
                    if (line.endsWith("\n")) {
                        top += textParaHeight;
                    } else {
                        top += textLineHeight;
                    }
                }

                // 需要尝试插入章节尾广告
                float mOpenChapterAdAisleVisibleHeight = mVisibleHeight * 0.55f;
                LogUtils.logWarn("绘制页面 top=%s  mVisibleHeight=%s ", top, mOpenChapterAdAisleVisibleHeight);
                if (top <= mOpenChapterAdAisleVisibleHeight && !isAdPage()) {
                    LogUtils.logWarn("可以绘制章尾 广告");
                    drawChapterEndAd(mChapterEndAdPool, canvas, mOpenChapterAdAisleVisibleHeight);
                }
            }
        }
    }

    public boolean isShowingAd() {
        return isAdPage();
    }

    /**
     * Becomes true only when drawChapterEndAd finishes drawing. A full refresh clears it, and
     * drawPageAd never sets it.
     */
    public boolean isAdDrawn() {
        return isAdDrawn;
    }

    private boolean isAdDrawn = false;

    // 拉取广告失败 仅仅绘制提示信息
    private void drawAdLoadFailed(Canvas canvas, float marginHeight) {
        final int MARGIN_HEIGHT = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20);
        RectF adContentRectF = new RectF();
        adContentRectF.left = MARGIN_HEIGHT;
        adContentRectF.right = mViewWidth - adContentRectF.left;
        // 广告位置顶部
        adContentRectF.top = marginHeight;
        adContentRectF.bottom = mViewHeight - MARGIN_HEIGHT * 4;

        adTitlePaint.reset();
        adTitlePaint.setColor(mTextColor);
        adTitlePaint.setStyle(Paint.Style.FILL);
        adTitlePaint.setAntiAlias(true);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_20));

        float textStartPos = adContentRectF.top + MARGIN_HEIGHT + adTitlePaint.getFontSpacing() / 2;
        canvas.drawText("广告加载失败..", adContentRectF.left + MARGIN_HEIGHT, textStartPos, adTitlePaint);
    }

    /**
     * Draws a native ad card at marginHeight and wires its click handling. A switch status of 0
     * leaves the area blank. When the pool has no ad for the chosen platform it asks the pool to
     * fetch and shows the failure text instead. The card is sized by its content, and pageAdRect
     * receives its bounds.
     */
    private void drawPageAd(final ABAdQueuePool adQueuePool, final Canvas canvas, final float marginHeight) {
        // Clears any click listener left by an earlier GDT ad, so a tap on a later page does not
        // reach an old ad.
        mPageView.setOnClickListener(null);

        final int switchStatus = adQueuePool.getSwitchStatus();
        if (switchStatus == 0) {
            return;
        }

        //CSJ 穿山甲
        //GDT 优量汇
        AdPlatform adPlatform = adQueuePool.getAdPlatform();
        TTFeedAd feedAd = null;
        if (adPlatform == AdPlatform.CSJ) {
            LogUtils.logWarn("drawPageAd AdPlatform.CSJ");
            feedAd = adQueuePool.pickUpFeedAd();
            if (feedAd == null) {
                adQueuePool.fetchAd(2);
                drawAdLoadFailed(canvas, marginHeight);
                return;
            }
        }

        // The GDT ad is requested from the pool whatever the platform, but it is used only when
        // the platform is GDT.
        NativeADDataRef gdtAdRef = adQueuePool.pickUpGdtAd();
        if (adPlatform == AdPlatform.GDT) {
            LogUtils.logWarn("drawPageAd AdPlatform.GDT");
            if (gdtAdRef == null) {
                adQueuePool.fetchAd(3);
                drawAdLoadFailed(canvas, marginHeight);
                return;
            }
        }

        //标题
        String title = "";
        if (adPlatform == AdPlatform.CSJ) {
            title = feedAd.getTitle();
        } else if (adPlatform == AdPlatform.GDT) {
            title = gdtAdRef.getTitle();
        }
        String description = "";
        if (adPlatform == AdPlatform.CSJ) {
            description = feedAd.getDescription();
        } else if (adPlatform == AdPlatform.GDT) {
            description = gdtAdRef.getDesc();
        }
        String advertImageUrl = "";
        if (adPlatform == AdPlatform.CSJ) {
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                advertImageUrl = feedAd.getImageList().get(0).getImageUrl();
            }
        } else if (adPlatform == AdPlatform.GDT) {
            advertImageUrl = gdtAdRef.getImgUrl();
        }

        //标题字体过大，最多显示一行
        int accept_w = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20);

        RectF adContentRectF = new RectF();
        adContentRectF.left = accept_w;
        adContentRectF.right = mViewWidth - adContentRectF.left;
        adContentRectF.top = marginHeight;
        adContentRectF.bottom = mViewHeight - accept_w * 4;

        adPaint.reset();
        adPaint.setColor(mBgColor);
        adPaint.setStyle(Paint.Style.FILL);
        adPaint.setAntiAlias(true);
        canvas.drawRect(adContentRectF, adPaint);

        adPaint.reset();
        adPaint.setColor(ResourceUtils.getColor(R.color.ad_read_page_bg));
        adPaint.setStyle(Paint.Style.FILL);
        adPaint.setAntiAlias(true);

        //标题行
        float adContentWidth = adContentRectF.right - adContentRectF.left;
        LogUtils.logWarn("drawPageAd title=%s", title);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_xl));
        adTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The title is ellipsized to half the card width, measured at the bold xl size it is later
        // drawn with.
        title = ellipsizeText(adTitlePaint, title, (int) adContentWidth / 2);

        adTitlePaint.reset();
        adTitlePaint.setColor(Color.BLACK);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_20));
        adTitlePaint.setTypeface(Typeface.DEFAULT);
        adTitlePaint.setStyle(Paint.Style.FILL);
        adTitlePaint.setAntiAlias(true);
        adTitlePaint.getFontMetrics();
        float fontTotalHeight1 = adTitlePaint.getFontSpacing();

        float titleTop = adContentRectF.top + accept_w + (fontTotalHeight1 / 2);
        float paddLeft = adContentRectF.left + accept_w;
        float classHeight = titleTop + accept_w;

        LogUtils.logWarn("classHeight + titleTop = %s", classHeight);
        //图片区域
        RectF img_pos = new RectF();
        img_pos.left = accept_w;
        img_pos.right = mViewWidth - adContentRectF.left;
        img_pos.top = classHeight;

        // The image spans the view width minus four margins at a 1.78:1 ratio. For example, a view
        // 1080 wide with 60-pixel margins gives 840 by about 471.
        int w = (int) (img_pos.right - img_pos.left) - accept_w * 2;
        float h = w / 1.78f;
        img_pos.bottom = img_pos.top + h;
        classHeight += h;
        LogUtils.logWarn("classHeight = = %s", img_pos.bottom);

        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_m));
        adTitlePaint.setTypeface(Typeface.DEFAULT);

        description = ellipsizeText(adTitlePaint, description, (int) adContentWidth);
        Paint.FontMetrics _fm = adTitlePaint.getFontMetrics();
        float _h = adTitlePaint.getFontSpacing();
        float _titleTop = classHeight + _h;
        float paddLeft2 = adContentRectF.left + accept_w;

        LogUtils.logWarn("classHeight = descTop= %s", _titleTop);

        classHeight = Math.abs(_fm.top - _fm.bottom) + _titleTop;
        LogUtils.logWarn("classHeight = = %s", classHeight);

        // The card's background is drawn only down to the description line plus one font height,
        // after the earlier fill cleared the whole ad area to the page colour.
        adContentRectF.bottom = classHeight;
        canvas.drawRect(adContentRectF, adPaint);

        pageAdRect.top = adContentRectF.top;
        pageAdRect.left = adContentRectF.left;
        pageAdRect.right = adContentRectF.right;
        pageAdRect.bottom = adContentRectF.bottom;

        //标题字体
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_xl));
        adTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(title, paddLeft, titleTop, adTitlePaint); // 左

        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_m));
        adTitlePaint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(description, paddLeft2, _titleTop, adTitlePaint); // 左

        LogUtils.logWarn("drawPageAd imgUrl = %s", advertImageUrl);
        if (!TextUtils.isEmpty(advertImageUrl)) {
            float imgLeft = img_pos.left + (accept_w);
            float imgTop = img_pos.top;
            drawImage(advertImageUrl, canvas, w, (int) h, imgLeft, imgTop);
        }

        //绘制查看详情按钮区域
        adPaint.reset();
        adPaint.setColor(ResourceUtils.getColor(R.color.ad_read_page_btn));
        adPaint.setStyle(Paint.Style.FILL);
        adPaint.setAntiAlias(true);
        adPaint.setPathEffect(new CornerPathEffect(8));

        float bookDetailBtnRectH = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_30);
        RectF bookDetailBtnRect = new RectF();
        // The detail button sits in the card's top-right corner, dp_70 wide and dp_30 high, half a
        // margin below the card's top.
        bookDetailBtnRect.top = adContentRectF.top + accept_w / 2;
        bookDetailBtnRect.bottom = bookDetailBtnRect.top + bookDetailBtnRectH;
        bookDetailBtnRect.right = adContentRectF.right - accept_w;
        bookDetailBtnRect.left = adContentRectF.right - accept_w - ResourceUtils.getDimensionPixelOffset(R.dimen.dp_70);
        canvas.drawRect(bookDetailBtnRect, adPaint);

        adTitlePaint.reset();
        adTitlePaint.setColor(Color.WHITE);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        adTitlePaint.setTypeface(Typeface.DEFAULT);
        adTitlePaint.setStyle(Paint.Style.FILL);
        adTitlePaint.setAntiAlias(true);
        Paint.FontMetrics _fm_btn = adTitlePaint.getFontMetrics();
        String text_detail_openread = "查看详情";
        float detail_openId_t_w = adTitlePaint.measureText(text_detail_openread);
        float detail_openId_startY = bookDetailBtnRect.left + (bookDetailBtnRect.right - bookDetailBtnRect.left) / 2 - detail_openId_t_w / 2;
        Rect _r = new Rect();
        adTitlePaint.getTextBounds(text_detail_openread, 0, text_detail_openread.length(), _r);

        float center_auto_btn = bookDetailBtnRectH / 2;
        float _cw = center_auto_btn - (_fm_btn.bottom - _fm_btn.top) + _r.height(); //font height and center offset
        float _autot = bookDetailBtnRect.bottom - center_auto_btn + _cw / 2;

        canvas.drawText(text_detail_openread, detail_openId_startY, _autot, adTitlePaint);

        if (adPlatform == AdPlatform.CSJ) {
            // CSJ tracks clicks itself through the PageView registered in its parent. A click
            // reports the event, claims the reward and calls drawPageAd again, which asks the pool
            // for an ad and repaints the same captured canvas.
            feedAd.registerViewForInteraction((ViewGroup) mPageView.getParent(), mPageView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    AdHttpUtils.claimAdGift(mPageView.getContext(), AdPosition.FLOW_READING);
                    AdHttpUtils.reportAdPrd2("CSJ_FEED_AD_SLOT_ID", AdPosition.FLOW_READING, AdAction.CLICK);
                    drawPageAd(adQueuePool, canvas, marginHeight);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    AdHttpUtils.reportAdPrd2("CSJ_FEED_AD_SLOT_ID", AdPosition.FLOW_READING, AdAction.SHOW);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {

                }
            });
        } else if (adPlatform == AdPlatform.GDT) {
            //显示gdt广告
            final NativeADDataRef gdtEndAd = gdtAdRef;
            // GDT exposure and the SHOW report happen at draw time. Clicks come through a listener
            // set on the whole PageView, which the next ad draw clears.
            gdtEndAd.onExposured(mPageView);
            AdHttpUtils.reportAdPrd1("GDT_FEED_AD_SLOT_ID", AdPosition.FLOW_READING, AdAction.SHOW);
            //点击事件
            mPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gdtEndAd.onClicked(v);
                    AdHttpUtils.claimAdGift(mPageView.getContext(), AdPosition.FLOW_READING);
                    AdHttpUtils.reportAdPrd1("GDT_FEED_AD_SLOT_ID", AdPosition.FLOW_READING, AdAction.CLICK);
                    drawPageAd(adQueuePool, canvas, marginHeight);
                }
            });
        }
    }

    /**
     * Works like drawPageAd but reports under the reading-end position, stores its bounds in
     * chapterEndAdRect and sets isAdDrawn once drawn. The title is drawn at text_size_20 without
     * bold.
     */
    private void drawChapterEndAd(final ABAdQueuePool adQueuePool, final Canvas canvas, final float marginHeight) {
        mPageView.setOnClickListener(null);

        final int switchStatus = adQueuePool.getSwitchStatus();
        if (switchStatus == 0) {
            return;
        }

        AdPlatform adPlatform = adQueuePool.getAdPlatform();
        TTFeedAd feedAd = null;
        if (adPlatform == AdPlatform.CSJ) {
            LogUtils.logWarn("drawPageAd AdPlatform.CSJ");
            feedAd = adQueuePool.pickUpFeedAd();
            if (feedAd == null) {
                adQueuePool.fetchAd(2);
                drawAdLoadFailed(canvas, marginHeight);
                return;
            }
        }

        NativeADDataRef gdtAdRef = adQueuePool.pickUpGdtAd();
        if (adPlatform == AdPlatform.GDT) {
            LogUtils.logWarn("drawPageAd AdPlatform.GDT");
            if (gdtAdRef == null) {
                adQueuePool.fetchAd(3);
                drawAdLoadFailed(canvas, marginHeight);
                return;
            }
        }

        //标题 和 文本
        String title = "";
        if (adPlatform == AdPlatform.CSJ) {
            title = feedAd.getTitle();
        } else if (adPlatform == AdPlatform.GDT) {
            title = gdtAdRef.getTitle();
        }
        String description = "";
        if (adPlatform == AdPlatform.CSJ) {
            description = feedAd.getDescription();
        } else if (adPlatform == AdPlatform.GDT) {
            description = gdtAdRef.getDesc();
        }
        String advertImageUrl = "";
        if (adPlatform == AdPlatform.CSJ) {
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                advertImageUrl = feedAd.getImageList().get(0).getImageUrl();
            }
        } else if (adPlatform == AdPlatform.GDT) {
            advertImageUrl = gdtAdRef.getImgUrl();
        }

        //标题字体过大，最多显示一行
        int accept_w = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20);

        RectF adContentRectF = new RectF();
        adContentRectF.left = accept_w;
        adContentRectF.right = mViewWidth - adContentRectF.left;
        // 章节底部广告位置顶部
        adContentRectF.top = marginHeight;
        adContentRectF.bottom = mViewHeight - accept_w * 4;

        adPaint.reset();
        adPaint.setColor(mBgColor);
        adPaint.setStyle(Paint.Style.FILL);
        adPaint.setAntiAlias(true);
        canvas.drawRect(adContentRectF, adPaint);

        adPaint.reset();
        adPaint.setColor(ResourceUtils.getColor(R.color.ad_read_page_bg));
        adPaint.setStyle(Paint.Style.FILL);
        adPaint.setAntiAlias(true);

        //标题行
        float adContentWidth = adContentRectF.right - adContentRectF.left;
        LogUtils.logWarn("drawPageAd title=%s", title);

        // Unlike drawPageAd, this ellipsizes with adTitlePaint as it was left by earlier drawing,
        // before the paint is reset below.
        title = ellipsizeText(adTitlePaint, title, (int) adContentWidth / 2);

        adTitlePaint.reset();
        adTitlePaint.setColor(Color.BLACK);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_20));
        adTitlePaint.setTypeface(Typeface.DEFAULT);
        adTitlePaint.setStyle(Paint.Style.FILL);
        adTitlePaint.setAntiAlias(true);
        adTitlePaint.getFontMetrics();
        float fontTotalHeight1 = adTitlePaint.getFontSpacing();//获取字体间距

        float titleTop = adContentRectF.top + accept_w + (fontTotalHeight1 / 2);
        float paddLeft = adContentRectF.left + accept_w;
        float classHeight = titleTop + accept_w;

        LogUtils.logWarn("classHeight + titleTop = %s", classHeight);
        //图片区域
        RectF img_pos = new RectF();
        img_pos.left = accept_w;
        img_pos.right = mViewWidth - adContentRectF.left;
        img_pos.top = classHeight;

        int w = (int) (img_pos.right - img_pos.left) - accept_w * 2;
        float h = w / 1.78f;
        img_pos.bottom = img_pos.top + h;
        classHeight += h;
        LogUtils.logWarn("classHeight = = %s", img_pos.bottom);

        // The description is ellipsized at text_size_20 and then drawn at text_size_l, so the cut
        // point uses the first of those sizes.
        description = ellipsizeText(adTitlePaint, description, (int) adContentWidth);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        Paint.FontMetrics _fm = adTitlePaint.getFontMetrics();//获取画笔属性
        float _h = adTitlePaint.getFontSpacing();//获取字体间距
        float _titleTop = classHeight + _h;
        float paddLeft2 = adContentRectF.left + accept_w;

        LogUtils.logWarn("classHeight = descTop= %s", _titleTop);

        classHeight = Math.abs(_fm.top - _fm.bottom) + _titleTop;
        LogUtils.logWarn("classHeight = = %s", classHeight);

        adContentRectF.bottom = classHeight;
        canvas.drawRect(adContentRectF, adPaint);

        chapterEndAdRect.top = adContentRectF.top;
        chapterEndAdRect.left = adContentRectF.left;
        chapterEndAdRect.right = adContentRectF.right;
        chapterEndAdRect.bottom = adContentRectF.bottom;

        // 画广告文字
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_20));
        canvas.drawText(title, paddLeft, titleTop, adTitlePaint); // 左

        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        canvas.drawText(description, paddLeft2, _titleTop, adTitlePaint); // 左

        LogUtils.logWarn("drawPageAd imgUrl = %s", advertImageUrl);
        if (!TextUtils.isEmpty(advertImageUrl)) {
            float imgLeft = img_pos.left + (accept_w);
            float imgTop = img_pos.top;
            drawImage(advertImageUrl, canvas, w, (int) h, imgLeft, imgTop);
        }

        //绘制查看详情按钮区域
        adPaint.reset();
        adPaint.setColor(ResourceUtils.getColor(R.color.ad_read_page_btn));
        adPaint.setStyle(Paint.Style.FILL);
        adPaint.setAntiAlias(true);
        adPaint.setPathEffect(new CornerPathEffect(8));

        float bookDetailBtnRectH = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_30);
        RectF bookDetailBtnRect = new RectF();
        bookDetailBtnRect.top = adContentRectF.top + accept_w / 2;
        bookDetailBtnRect.bottom = bookDetailBtnRect.top + bookDetailBtnRectH;
        bookDetailBtnRect.right = adContentRectF.right - accept_w;
        bookDetailBtnRect.left = adContentRectF.right - accept_w - ResourceUtils.getDimensionPixelOffset(R.dimen.dp_70);
        canvas.drawRect(bookDetailBtnRect, adPaint);

        adTitlePaint.reset();
        adTitlePaint.setColor(Color.WHITE);
        adTitlePaint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.text_size_l));
        adTitlePaint.setTypeface(Typeface.DEFAULT);
        adTitlePaint.setStyle(Paint.Style.FILL);
        adTitlePaint.setAntiAlias(true);
        Paint.FontMetrics _fm_btn = adTitlePaint.getFontMetrics();
        String text_detail_openread = "查看详情";
        float detail_openId_t_w = adTitlePaint.measureText(text_detail_openread);
        float detail_openId_startY = bookDetailBtnRect.left + (bookDetailBtnRect.right - bookDetailBtnRect.left) / 2 - detail_openId_t_w / 2;
        Rect _r = new Rect();
        adTitlePaint.getTextBounds(text_detail_openread, 0, text_detail_openread.length(), _r);

        float center_auto_btn = bookDetailBtnRectH / 2;
        float _cw = center_auto_btn - (_fm_btn.bottom - _fm_btn.top) + _r.height(); //font height and center offset
        float _autot = bookDetailBtnRect.bottom - center_auto_btn + _cw / 2;

        canvas.drawText(text_detail_openread, detail_openId_startY, _autot, adTitlePaint);

        if (adPlatform == AdPlatform.CSJ) {
            feedAd.registerViewForInteraction((ViewGroup) mPageView.getParent(), mPageView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    AdHttpUtils.claimAdGift(mPageView.getContext(), AdPosition.FLOW_READEND);
                    AdHttpUtils.reportAdPrd2("CSJ_FEED_AD_SLOT_ID", AdPosition.FLOW_READEND, AdAction.CLICK);
                    // Like the page ad, a click repaints this ad on the captured canvas, which
                    // again sets isAdDrawn.
                    drawChapterEndAd(adQueuePool, canvas, marginHeight);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    AdHttpUtils.reportAdPrd2("CSJ_FEED_AD_SLOT_ID", AdPosition.FLOW_READEND, AdAction.SHOW);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {

                }
            });
        } else if (adPlatform == AdPlatform.GDT) {
            //显示gdt广告
            final NativeADDataRef gdtEndAd = gdtAdRef;
            gdtEndAd.onExposured(mPageView);
            AdHttpUtils.reportAdPrd1("GDT_FEED_AD_SLOT_ID", AdPosition.FLOW_READEND, AdAction.SHOW);
            //点击事件
            mPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gdtEndAd.onClicked(v);
                    AdHttpUtils.claimAdGift(mPageView.getContext(), AdPosition.FLOW_READEND);
                    AdHttpUtils.reportAdPrd1("GDT_FEED_AD_SLOT_ID", AdPosition.FLOW_READEND, AdAction.CLICK);
                    drawChapterEndAd(adQueuePool, canvas, marginHeight);
                }
            });
        }

        isAdDrawn = true;
    }

    /**
     * Ad pages are the entries loadPages inserts, whose first line is the ad marker.
     */
    public boolean isAdPage() {
        String adFlag = "ad_page_#$&";
        return mCurPage != null && mCurPage.lines != null && mCurPage.lines.size() > 0 &&
                TextUtils.equals(mCurPage.lines.get(0), adFlag);
    }

    /**
     * 判断当前页是否为付费章节
     *
     * @return
     */
    public boolean isPaidChapter() {
        if (mCurPage != null) {
            try {
                int lineCount = mCurPage.lineCount;
                String str = mCurPage.lines.get(lineCount);   //标题后的第一行是收费标志
                LogUtils.logInfo(TAG, "判断章节是否付费str=" + str);
                if (!TextUtils.isEmpty(str)) {
                    return str.contains("@#&");
                }
            } catch (Exception ex) {
                LogUtils.logInfo(TAG, "判断章节是否付费 异常 class=" + ex.getClass() + " messge=" + ex.getMessage());
            }
        }
        return false;
    }

    /**
     * Both getters need mChapterList set and chapterIndex inside it.
     */
    public Integer getChapterId() {
        return mChapterList.get(chapterIndex).getChapterId();
    }

    public String getChapterName() {
        return mChapterList.get(chapterIndex).getChapterName();
    }

    /**
     * Strips the marker and all spaces from the line after the title. For example, "@#& 30"
     * becomes "30". drawPaySection calls it only after isPaidChapter has matched the marker, so
     * the line exists there; the lookup itself is not guarded.
     */
    public String getChapterPrice() {
        int lineCount = mCurPage.lineCount;
        String str = mCurPage.lines.get(lineCount);   //标题后的第一行是收费标志
        if (!TextUtils.isEmpty(str)) {
            str = str.replace("@#&", "").replace(" ", "");
            str = str.trim();
        }
        return str;
    }

    public String getBookId() {
        return mCollBook.get_id();
    }

    //设置view的宽高
    void setViewSize(int w, int h) {
        // Pagination depends on the visible size, so a finished chapter is paginated again and the
        // page index is clamped to the new list.
        mViewWidth = w;
        mViewHeight = h;
        // 设置画布的宽与高
        mVisibleWidth = mViewWidth - marginWidth * 2;
        // Example: a 1080×1920 view with 36 and 42 pixel margins leaves 1008×1836 for text, and
        // with ads open a further ad_space/2 is taken off the height.
        mVisibleHeight = mViewHeight - marginHeight * 2;
        if (AdHelper.isAdOpened()) {
            mVisibleHeight -= ad_space / 2;
        }

        // 重置 PageView的大小
        mBgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        if (mStatus == STATUS_FINISH) {
            mCurPageList = loadPageList(chapterIndex);
            mCurPage = getCurPage(Math.min(mCurPage.index, mCurPageList.size() - 1));
        }

        mPageView.refreshPage(false);
    }

    /**
     * 加载上一页
     */
    boolean prevPage() {
        if (!canTurnPage()) {
            return false;
        }

        PageEntry mPrebPage = null;
        try {
            // Any exception from the lookup is logged and treated like "no previous page", which
            // leads to a chapter change.
            mPrebPage = getPrevPage();
        } catch (Exception ex) {
            LogUtils.logWarning(TAG, "异常: 翻阅上一页 prev() :" + ex.getMessage());
        }

        if (mPrebPage == null) {
            //添加上一章的动作
            if (!loadPrevChapter()) {
                return false;
            } else {
                mSavePage = mCurPage;
                mCurPage = getLastPage();
                mPageView.drawNextPage();
                return true;
            }
        } else {
            mSavePage = mCurPage;
            mCurPage = mPrebPage;
            mPageView.drawNextPage();
            return true;
        }
    }

    /**
     * 加载上一章节
     *
     * @return
     */
    boolean loadPrevChapter() {
        if (chapterIndex - 1 < 0) {
            LogUtils.logInfo(TAG, "没有上一章了");
            if (null != chapterListener) {
                chapterListener.onPrevChapterUnavailable();
            }
            return false;
        }
        int ProPos = chapterIndex - 1;
        // 当前章节的页面列表作为下一章缓存
        mNextPageList = mCurPageList;
        // 获取上一章的页面列表缓存
        if (mPreChapterList != null && mPreChapterList.get() != null) {
            // The weak cache is used only once. Clearing it afterwards stops a later turn from
            // reusing a list that is now current.
            mCurPageList = mPreChapterList.get();
            mPreChapterList = null;
        } else {
            mCurPageList = loadPageList(ProPos);
            if (mCurPageList == null) {
                // The current chapter stays, with its pages back from the next-chapter cache.
                mCurPageList = mNextPageList;
                mNextPageList = null;
                return false;
            }
        }

        // 更新数值
        lastChapterIndex = chapterIndex;
        chapterIndex = ProPos;
        // A preload still running for the old following chapter must not replace the cache above.
        if (mPreLoadDisp != null) mPreLoadDisp.dispose();

        // 初始化数据
        if (mCurPageList != null) {
            mStatus = statusOf(mCurPageList);
        } else {
            mStatus = STATUS_LOADING;
            mCurPage.index = 0;
            mPageView.drawNextPage();
        }

        if (mPageListener != null) {
            mPageListener.onChapterChanged(chapterIndex);
        }
        return true;
    }

    /**
     * 加载下一页
     */
    boolean nextPage() {
        if (!canTurnPage()) {
            return false;
        }

        PageEntry mNextPage = null;
        try {
            // Any exception from the lookup is logged and treated like "no next page", which leads
            // to a chapter change.
            mNextPage = getNextPage();
        } catch (Exception ex) {
            LogUtils.logWarning(TAG, "异常: 翻阅下一页 next() :" + ex.getMessage());
        }

        if (mNextPage == null) {
            //添加下一章的动作
            if (!loadNextChapter()) {
                return false;
            } else {
                mSavePage = mCurPage;
                mCurPage = getCurPage(0);
                mPageView.drawNextPage();
                return true;
            }

        } else {
            mSavePage = mCurPage;
            mCurPage = mNextPage;
            mPageView.drawNextPage();
            return true;
        }
    }

    /**
     * 加载下一章节
     *
     * @return
     */
    boolean loadNextChapter() {
        if (chapterIndex + 1 >= mChapterList.size()) {
            LogUtils.logInfo(TAG, "已经没有下一章了");
            if (null != chapterListener) {
                chapterListener.onNextChapterUnavailable();
            }
            return false;
        }

        if (mCurPageList != null) {
            // 加入上一章的缓存
            mPreChapterList = new WeakReference<>(new ArrayList<>(mCurPageList));
        }

        int NextPos = chapterIndex + 1;
        if (mNextPageList != null) {
            // 使用预加载的页面列表
            mCurPageList = mNextPageList;
            mNextPageList = null;
        } else {
            List<PageEntry> nextPages = loadPageList(NextPos);
            // Without the next chapter's pages the current chapter stays, and its own pages are no
            // previous-chapter cache.
            if (nextPages == null) {
                mPreChapterList = null;
                return false;
            }
            mCurPageList = nextPages;
        }

        lastChapterIndex = chapterIndex;
        chapterIndex = NextPos;

        if (mCurPageList != null) {
            mStatus = statusOf(mCurPageList);
            preloadNext();
        } else {
            mStatus = STATUS_LOADING;
            mCurPage.index = 0;
            mPageView.drawNextPage();
        }

        if (mPageListener != null) {
            mPageListener.onChapterChanged(chapterIndex);
        }
        return true;
    }

    /**
     * The chapter index is captured as final, so a chapter change during loading does not change
     * which chapter is paginated. loadPageList therefore runs on an IO thread and must work off
     * the main thread.
     */
    private void preloadNext() {
        // 预加载下一章的页面
        if (chapterIndex + 1 >= mChapterList.size()) {
            return;
        }

        final int nextIndex = chapterIndex + 1;
        // Any earlier preload is disposed first, so a slower result for another chapter cannot
        // overwrite mNextPageList. openChapterAt, switchChapter and loadPrevChapter dispose it for
        // the same reason.
        if (mPreLoadDisp != null) {
            mPreLoadDisp.dispose();
        }

        Observable.create(new ObservableOnSubscribe<List<PageEntry>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PageEntry>> e) throws Exception {
                // In RxJava 2, onNext(null) becomes an error. A null or failing load ends in the
                // empty onError, which leaves mNextPageList null so that loadNextChapter paginates
                // synchronously.
                e.onNext(loadPageList(nextIndex));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PageEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored before the work starts, so a chapter change
                        // during loading can cancel this result.
                        mPreLoadDisp = d;
                    }

                    @Override
                    public void onNext(List<PageEntry> pageEntries) {
                        setPendingChapter(pageEntries);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void setPendingChapter(List<PageEntry> pages) {
                        mNextPageList = pages;
                    }
                });
    }

    // 翻页取消时恢复章节与页码
    void handleChapterEdge() {
        // 如果为空 恢复
        if (mCurPage == null) {
            mCurPage = mSavePage;
            return;
        }
        // 如果是 第一页 章节index 大于上一章的index 加载上一章
        else if (mCurPage.index == 0 && chapterIndex > lastChapterIndex) {
            loadPrevChapter();
        }
        // 如果页码在 当前页码最大页数上 章节index 小于上一章的index 加载下一章
        else if (mCurPageList == null || mCurPage.index == mCurPageList.size() - 1 && chapterIndex < lastChapterIndex) {
            loadNextChapter();
        }
        mCurPage = mSavePage;
    }

    /**
     * 获取指定页并回调页面变化
     */
    PageEntry getCurPage(int index) {
        if (null != mPageListener && null != mCurPageList) {
            PageEntry mPageEntry = mCurPageList.get(index);
            String firstLineTxt = "-";
            if (null != mPageEntry.lines && mPageEntry.lines.size() > 0) {
                firstLineTxt = mPageEntry.lines.get(0);
            }
            mPageListener.onPageChanged(mCurPageList.size(), index, firstLineTxt, mCollBook.get_id(), chapterIndex);
        }
        return mCurPageList.get(index);
    }

    /**
     * Returns null at index 0, which tells prevPage to cross into the previous chapter. The page
     * listener is told about the page before the turn animation ends.
     */
    private PageEntry getPrevPage() {
        int pos = mCurPage.index - 1;
        // 当前章节的页码为0时,加载上一页失败
        if (pos < 0) {
            return null;
        }
        if (null != mPageListener) {
            PageEntry mPageEntry = mCurPageList.get(pos);
            String firstLineTxt = "-";
            if (null != mPageEntry.lines && mPageEntry.lines.size() > 0) {
                firstLineTxt = mPageEntry.lines.get(0);
            }
            mPageListener.onPageChanged(mCurPageList.size(), pos, firstLineTxt, mCollBook.get_id(), chapterIndex);
        }
        return mCurPageList.get(pos);
    }

    /**
     * Returns null past the last page, which tells nextPage to load the next chapter. With no
     * current page it returns a new, empty PageEntry, which nextPage accepts as the current page.
     */
    private PageEntry getNextPage() {
        int pos = 0;
        if (mCurPage != null) {
            pos = mCurPage.index + 1;
            // 当前章节的页码大于 mCurPageList的最大数时,加载失败
            if (pos >= mCurPageList.size()) {
                return null;
            }
            if (null != mPageListener) {
                PageEntry mPageEntry = mCurPageList.get(pos);
                String firstLineTxt = "-";
                if (null != mPageEntry.lines && mPageEntry.lines.size() > 0) {
                    firstLineTxt = mPageEntry.lines.get(0);
                }
                mPageListener.onPageChanged(mCurPageList.size(), pos, firstLineTxt, mCollBook.get_id(), chapterIndex);
            }
            return mCurPageList.get(pos);
        }
        return new PageEntry();
    }

    /**
     * The list is never empty here, because loadPages always returns at least one page.
     */
    private PageEntry getLastPage() {
        int pos = mCurPageList.size() - 1;
        return mCurPageList.get(pos);
    }

    /**
     * Only LOADING and ERROR block a turn. EMPTY, PARING and PARSE_ERROR let the reader turn past
     * the chapter. ERROR switches to LOADING and redraws, which shows the loading tip in place of
     * the error tip.
     */
    private boolean canTurnPage() {
        if (mStatus == STATUS_LOADING) {
            ToastUtils.showToast("正在加载中，请稍等");
            return false;
        } else if (mStatus == STATUS_ERROR) {
            mStatus = STATUS_LOADING;
            mPageView.refreshPage(false);
            return false;
        }
        return true;
    }


    /**
     * 获取章节的页面列表
     *
     * @param pos 当前章节
     * @return 页面列表
     */
    protected abstract List<PageEntry> loadPageList(int pos);

    ///////////////////////////////////////////////////////////////////////////
    // Interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 章节边缘的监听器
     */
    public interface ChapterEdgeListener {

        /**
         * 下一章节不可用
         */
        void onNextChapterUnavailable();

        /**
         * 上一章节不可用
         */
        void onPrevChapterUnavailable();

    }

    /**
     * 章节与页面变化的监听器
     */
    public interface PageChangeListener {

        /**
         * Fired by openChapterAt, switchChapter, the first startReading and every successful
         * chapter load, after chapterIndex has been updated.
         */
        void onChapterChanged(int chapterIndex);

        /**
         * Fired whenever a page is looked up for display, including the lookups in prevPage and
         * nextPage, which happen before the turn is finished. A turn that is later cancelled has
         * therefore already been reported.
         */
        void onPageChanged(int count, int index, String firstLine, String bookId, int chapterIndex);

        void onChapterListReady(List<ChapterBean> chapters);

        void onChapterListReadyAt(List<ChapterBean> chapters, int index);
    }
}
