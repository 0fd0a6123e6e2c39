/*
 * Builds a FrameLayout holding a ViewPager with an indicator row laid over it. setPages rebuilds
 * the dots and installs an adapter that makes one holder per instantiated page, and a page-change
 * listener keeps the dots in step with the pager. Auto-turning is a Runnable that re-posts itself
 * on a main-thread Handler: start() sets playing and schedules it, detaching removes the pending
 * post, and attaching again resumes it only if start() was called before.
 */
package com.lzx.sdk.reader_business.custom_view.banner_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerHolderCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: pages in a ViewPager that turn every 3 s after start() while it is on screen,
 * wrapping from the last to the first, with a row of indicator dots at the bottom.
 */
public class MZBannerView extends FrameLayout {
    /**
     * Used both as the first wait after start() and as the gap between later turns.
     */
    private static final long DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<View> indicators = new ArrayList<>();
    /**
     * Bound to the main looper, so turnPage always changes pages on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int indicatorNormalRes = R.drawable.lzxsdk_indicator_normal;
    private int indicatorSelectedRes = R.drawable.lzxsdk_indicator_selected_2;
    private BannerPageClickListener pageClickListener;
    /**
     * Shared by the adapter's count, the dot loop and turnPage.
     */
    private int pageCount;
    private boolean playing;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting ends the chain until start() runs again; a single page
            // never turns.
            if (!playing || pageCount < 2) return;
            // The modulo wraps around: with 3 pages, item 2 becomes (2+1)%3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount);
            handler.postDelayed(this, DELAY);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first so the indicator row is drawn on top of it.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // At density 2.0 the 8 dp margin is 16 px.
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Catches both swipes and automatic turns, so the dots always follow the visible
                // page.
                showIndicator(position);
            }
        });
    }

    private int dp(int value) {
        // Rounded to whole pixels: 6 dp at density 1.5 gives 9 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int normalRes, int selectedRes) {
        indicatorNormalRes = normalRes;
        indicatorSelectedRes = selectedRes;
        // Re-colours the existing dots at once instead of waiting for the next page change.
        showIndicator(viewPager.getCurrentItem());
    }

    /**
     * Replaces the pages: one holder from the creator per page, bound to its item.
     */
    public <T> void setPages(final List<T> data, final BannerHolderCreator creator) {
        // Null data counts as no pages: no dots, and an adapter count of 0, so data.get is never
        // reached.
        pageCount = data == null ? 0 : data.size();
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page the pager instantiates gets a new holder from the creator; holders are
                // not reused.
                BannerViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                // Binding follows createView so that the holder's views exist before they are
                // filled.
                holder.onBind(container.getContext(), position, data.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after setPages still
                        // applies; position is the item's index in data.
                        if (pageClickListener != null) pageClickListener.onPageClick(v, position);
                    }
                });
                // The same view is added and returned, which is what isViewFromObject compares.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Called when the pager drops a page outside its kept range, so the view leaves
                // the container.
                container.removeView((View) object);
            }
        });
        // Marks the first dot as selected for the new set of pages.
        showIndicator(0);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            // Only the dot at position gets the selected drawable; a position outside the list
            // leaves every dot normal.
            indicators.get(i).setBackgroundResource(i == position ? indicatorSelectedRes : indicatorNormalRes);
        }
    }

    public void start() {
        playing = true;
        // Removing first keeps a single chain pending, so repeated start() calls do not stack and
        // speed up the turns.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending post, so a banner that was already playing re-schedules it
        // here.
        if (playing) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No page turns are left pending for a view that is off the window.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
