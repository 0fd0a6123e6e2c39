package com.lzx.sdk.reader_widget.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lzx.sdk.reader_widget.utils.DimenUtils;

/**
 * Shows the pages its PageLoader draws and turns them. The loader draws the header and footer into
 * one background bitmap and the text of the shown page and of the page being turned to into two
 * transparent bitmaps. A tap on the left or right third turns back or on, the middle third opens
 * the menu; a swipe turns with the page mode: cover, slide, none, or scroll (a vertical slide
 * within the text area). Taps on the buy panel and on ads go to the TouchListener and the ad.
 */
public class PageView extends View {
    public static final int PAGE_MODE_COVER = 1;
    public static final int PAGE_MODE_SLIDE = 2;
    public static final int PAGE_MODE_NONE = 3;
    public static final int PAGE_MODE_SCROLL = 4;

    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    private Bitmap mBgBitmap;
    private Bitmap mCurBitmap;
    private Bitmap mNextBitmap;
    private final Paint mBgPaint = new Paint();
    private int mPageMode = PAGE_MODE_COVER;
    private boolean isPrepared = false;

    private final int mTouchSlop;
    // the text area's top and bottom margin in scroll mode, as PageLoader pages it
    private final int mScrollMargin = DimenUtils.dpToPx(14);
    private float mDownX;
    private float mDownY;
    private boolean canTouch;
    private boolean isMoving;
    // 1 turning on, -1 turning back, 0 no turn
    private int mDirection;
    // travel of the turning page along the turn axis
    private float mOffset;
    private ValueAnimator mAnimator;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;
        mBgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        isPrepared = true;
        if (mPageLoader != null) mPageLoader.setViewSize(w, h);
    }

    /**
     * The one loader of this view; isLocal is false for the books of the server, the only kind.
     */
    public PageLoader getPageLoader(boolean isLocal) {
        if (mPageLoader == null) {
            mPageLoader = new CachedChapterPageLoader(this);
            if (isPrepared) mPageLoader.setViewSize(getWidth(), getHeight());
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
    }

    public void setBgColor(int color) {
        mBgPaint.setColor(color);
    }

    public Bitmap getBgBitmap() {
        return mBgBitmap;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void drawCurPage() {
        refreshPage(false);
    }

    /**
     * Draws the loader's current page again; isUpdate redraws only the battery and clock.
     */
    public void refreshPage(boolean isUpdate) {
        if (!isPrepared || mPageLoader == null) return;
        if (isAnimating()) mAnimator.end();
        if (!isUpdate) mCurBitmap.eraseColor(Color.TRANSPARENT);
        mPageLoader.refreshPageBitmap(mCurBitmap, isUpdate);
    }

    /**
     * Draws the page being turned to (the loader's current page by now).
     */
    public void drawNextPage() {
        if (!isPrepared) return;
        mNextBitmap.eraseColor(Color.TRANSPARENT);
        mPageLoader.refreshPageBitmap(mNextBitmap, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPrepared || mPageLoader == null || mTouchListener == null) return true;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isAnimating()) mAnimator.end();
                mDownX = x;
                mDownY = y;
                isMoving = false;
                mDirection = 0;
                mOffset = 0;
                canTouch = mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) break;
                float travel = mPageMode == PAGE_MODE_SCROLL ? y - mDownY : x - mDownX;
                if (!isMoving) {
                    if (Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop) break;
                    isMoving = true;
                    mDirection = startTurn(travel < 0 ? 1 : -1);
                }
                if (mDirection != 0) {
                    mOffset = mDirection > 0 ? Math.min(travel, 0) : Math.max(travel, 0);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) break;
                if (!isMoving) {
                    onTap(x, y);
                } else if (mDirection != 0) {
                    finishTurn(mDirection > 0 ? mOffset > -mTouchSlop : mOffset < mTouchSlop);
                }
                break;
        }
        return true;
    }

    private void onTap(float x, float y) {
        if (onClickArea(x, y)) return;
        if (x < getWidth() / 3f) {
            mDirection = startTurn(-1);
        } else if (x > getWidth() * 2 / 3f) {
            mDirection = startTurn(1);
        } else {
            mTouchListener.onCenterClick();
            return;
        }
        if (mDirection != 0) finishTurn(false);
    }

    /**
     * Hit tests of the buy panel and the ad cards, as the loader drew them last.
     */
    private boolean onClickArea(float x, float y) {
        PageLoader loader = mPageLoader;
        if (loader.getPageStatus() != PageLoader.STATUS_FINISH) return false;
        if (loader.isPaidChapter()) {
            if (loader.getVideoAdRect().contains(x, y)) {
                mTouchListener.onClickRewardVideo();
            } else if (loader.getSingleBuyRect().contains(x, y)) {
                mTouchListener.onClickBuyOne(loader.getChapterId(), loader.getChapterName(), loader.getChapterPrice());
            } else if (loader.getBatchBuyRect().contains(x, y)) {
                mTouchListener.onClickBuyAll(loader.getChapterId(), loader.getChapterName());
            } else if (loader.getAutoBuyRect().contains(x, y)) {
                mTouchListener.onClickBuyAuto(loader.getBookId());
            } else {
                return false;
            }
            return true;
        }
        // The ad's own click handler sits on this view.
        if (loader.isAdPage() && loader.getPageAdRect().contains(x, y)
                || loader.isAdDrawn() && loader.getChapterEndAdRect().contains(x, y)) {
            performClick();
            return true;
        }
        return false;
    }

    /**
     * Moves the loader a page on (1) or back (-1); the new page is drawn into mNextBitmap.
     * Returns the direction, or 0 when there is no page to turn to.
     */
    private int startTurn(int direction) {
        boolean turned = direction > 0
                ? mTouchListener.nextPage() && mPageLoader.nextPage()
                : mTouchListener.prePage() && mPageLoader.prevPage();
        return turned ? direction : 0;
    }

    private void finishTurn(final boolean cancel) {
        if (mPageMode == PAGE_MODE_NONE) {
            endTurn(cancel);
            return;
        }
        float target = cancel ? 0 : -mDirection * turnSize();
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endTurn(cancel);
            }
        });
        mAnimator.start();
    }

    private void endTurn(boolean cancel) {
        mDirection = 0;
        mOffset = 0;
        if (cancel) {
            mPageLoader.handleChapterEdge();
            mTouchListener.cancel();
            drawCurPage();
        } else {
            Bitmap shown = mCurBitmap;
            mCurBitmap = mNextBitmap;
            mNextBitmap = shown;
        }
        invalidate();
    }

    private int turnSize() {
        return mPageMode == PAGE_MODE_SCROLL ? getHeight() - 2 * mScrollMargin : getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isPrepared) return;
        canvas.drawBitmap(mBgBitmap, 0, 0, null);
        float nextOffset = mOffset + mDirection * turnSize();
        if (mPageMode == PAGE_MODE_SCROLL) {
            // the loader fills scroll-mode pages with the background and leaves out the margin
            canvas.save();
            canvas.clipRect(0, mScrollMargin, getWidth(), getHeight() - mScrollMargin);
            canvas.drawBitmap(mCurBitmap, 0, mScrollMargin + mOffset, null);
            if (mDirection != 0) canvas.drawBitmap(mNextBitmap, 0, mScrollMargin + nextOffset, null);
            canvas.restore();
        } else if (mDirection == 0) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else if (mPageMode == PAGE_MODE_SLIDE) {
            canvas.drawBitmap(mCurBitmap, mOffset, 0, null);
            canvas.drawBitmap(mNextBitmap, nextOffset, 0, null);
        } else if (mDirection > 0) {
            // cover: the shown page leaves over the next one
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            drawCover(canvas, mCurBitmap, mOffset);
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            drawCover(canvas, mNextBitmap, nextOffset);
        }
    }

    private void drawCover(Canvas canvas, Bitmap page, float left) {
        canvas.drawRect(left, 0, left + getWidth(), getHeight(), mBgPaint);
        canvas.drawBitmap(page, left, 0, null);
    }

    /**
     * The reader's answers to touches on the page.
     */
    public interface TouchListener {

        void onClickRewardVideo();

        void onCenterClick();

        /**
         * Called at the start of each touch; false ends the touch there.
         */
        boolean onTouch();

        /**
         * Called before turning back; false stops the turn.
         */
        boolean prePage();

        void onReloadChapter();

        /**
         * Called before turning on; false stops the turn.
         */
        boolean nextPage();

        /**
         * A turn was taken back.
         */
        void cancel();

        void onClickBuyOne(Integer chapterId, String chapterName, String chapterPrice);

        void onClickBuyAll(Integer chapterId, String chapterName);

        void onClickBuyAuto(String bookId);
    }
}
