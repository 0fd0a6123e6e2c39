/*
 * Builds the bookstore home screen as tabbed pages. initView wires the title bar, the back and
 * search buttons and the ViewPager, registers on EventBus, prepares the ad slide animators, then
 * asks the presenter for the column list and region data and requests the floating ad config. When
 * the presenter delivers columns, refresh creates one ColumItemFragment per column, binds them to
 * the SlidingTabLayout and may open the tab named by the reception params. String events on
 * EventBus switch the title bar between its default and recolored look and slide the ad in or out.
 * A failed column request shows an error view whose click retries it.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdCallbackAdapter;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.entity.HomeColumBean;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.search.SearchActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.sdk.reader_business.utils.DisplayUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 书城首页 ViewPager+多个ColumItemFragment
 */
public class HomeColumFragment extends MVPBaseFragment<HomeColumContract.View, HomeColumPresenter>
        implements HomeColumContract.View {

    /**
     * receiver compares events posted on the default EventBus against these strings to drive the
     * title bar look and the floating ad.
     */
    public static final String EVENT_TITLEVIEW_NORMAL = "com.lzxsdk.titleview.normal";
    public static final String EVENT_TITLEVIEW_CHANGE = "com.lzxsdk.titleview.change";
    public static final String EVENT_FLOAT_AD_SHOW = "com.lzxsdk.float_ad.show";
    public static final String EVENT_FLOAT_AD_HIDE = "com.lzxsdk.float_ad.hide";

    View errorView;

    ViewPager viewPager;
    LinearLayout titleView;
    RadioButton btnBack;
    RadioButton btnSearch;
    SlidingTabLayout slidingTabLayout;
    ImageView fh_iv_adRedPg;

    /**
     * Read from the "params" argument in initBundleData. initView and refresh dereference it
     * without a null check, so the fragment must be created with it, as newInstance does.
     */
    ReceptionParams receptionParams;

    /**
     * Set true only when the ad config returns a usable URL; while false, setFloatAdState hides
     * the ad image whatever event arrives.
     */
    private boolean isShowFloatAd = false;
    private ObjectAnimator rightInAnim;
    private ObjectAnimator rightOutAnim;
    /**
     * Goes false when a slide-out starts and true again when a slide-in ends; a slide-out only
     * starts while it is true, so repeated hide events don't restart it.
     */
    private boolean isInAnimDone = true;


    @Override
    public int getLayoutRes() {
        return R.layout.lzx_frag_homeblocks;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
    }

    @Override
    public void initView() {
        DisplayUtils.setLightStatusBar(getActivity(), false);
        errorView = getViewById(R.id.ve_rootView);
        viewPager = getViewById(R.id.fh_viewpager);
        btnBack = getViewById(R.id.fh_btn_hb_back);
        btnSearch = getViewById(R.id.fh_btn_hb_search);
        fh_iv_adRedPg = getViewById(R.id.fh_iv_adRedPg);
        titleView = getViewById(R.id.fh_hb_titleLayout);
        slidingTabLayout = getViewById(R.id.fh_hb_SlidingTabLayout);

        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // fragmentList is assigned only in refresh, and pages exist only after refresh
                // binds them, so the index here matches the column order.
                Fragment fragment = fragmentList.get(position);
                if (fragment instanceof ColumItemFragment) {
                    // Below 3 * 149 = 447 of scroll the default look is restored; at 447 or more
                    // the recolored look is used. Switching tabs therefore shows the look that
                    // matches the new page's scroll position.
                    if (((ColumItemFragment) fragment).getScrollY() < 3 * 149) {
                        setTitleBarNormal(true);
                    } else {
                        setTitleBarNormal(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The title bar grows by the status bar height and takes it as top padding, so its content
        // sits below the status bar. For example, a 48 px bar with a 24 px status bar becomes 72
        // px tall with 24 px of top padding.
        if (receptionParams.getShowStatusBar() == 1) {// 需补全状态栏空白
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height += ResourceUtils.getStatusBarHeightDefault();
            titleView.setLayoutParams(layoutParams);

            titleView.setPadding(ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_small), ResourceUtils.getStatusBarHeightDefault(),
                    ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_small), 0);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the tabs and the search button
        // don't shift.
        if (receptionParams.getShowBack() == -1) {// 隐藏返回键
            btnBack.setVisibility(View.INVISIBLE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls finish on what the base class's getContext returns, ending the host
                // screen.
                getContext().finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(SearchActivity.class);
            }
        });
        // Unregistered in onDestroy, so receiver gets events for the rest of the fragment's life.
        EventBus.getDefault().register(this);
        // Must run before any float ad event arrives, because setFloatAdState starts these
        // animators.
        initAnim();
        // 请求图书馆分栏
        mPresenter.requestHomeColums();
        mPresenter.requestRegionData();

        // 浮动广告
        loadFloatingAd();
    }


    private void initAnim() {
        // The ad image slides between this offset to the right and its laid-out place.
        float distance = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_85);
        rightInAnim = ObjectAnimator.ofFloat(fh_iv_adRedPg, "translationX", distance, 0f);
        rightInAnim.setDuration(300);
        rightInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // A slide-in waits 300 ms and then runs 300 ms, so it settles about 600 ms after a show
        // event. A slide-out starts at once.
        rightInAnim.setStartDelay(300);
        rightInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the ad as fully in, which allows the next hide event to start a slide-out.
                isInAnimDone = true;
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        rightOutAnim = ObjectAnimator.ofFloat(fh_iv_adRedPg, "translationX", 0f, distance);
        rightOutAnim.setDuration(300);
        rightOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rightOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared as soon as the slide-out begins, so further hide events are ignored
                // until a slide-in completes.
                isInAnimDone = false;
                super.onAnimationStart(animation);
            }
        });
    }


    private void loadFloatingAd() {
        // Reset before the request, so show events do nothing until the config answers with a
        // valid URL.
        isShowFloatAd = false;
        AdHttpUtils.requestAdConfig(AdPosition.FLOAT_BOOKSHOP, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean response) {
                final String url = response.getActionUrl();
                // The URL must be non-empty and pass UrlUtils.isValidUrl. Only then is the show
                // reported, the image made visible and the click handler attached.
                if (!TextUtils.isEmpty(url) && UrlUtils.isValidUrl(url)) {
                    isShowFloatAd = true;
                    AdHttpUtils.reportAdPrd3(AdPosition.FLOAT_BOOKSHOP, AdAction.SHOW);
                    fh_iv_adRedPg.setVisibility(View.VISIBLE);
                    fh_iv_adRedPg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 默认浏览器
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // An ACTION_VIEW intent lets the system's default handler open the
                            // URL. The click report and the gift claim follow the launch.
                            getContext().startActivity(intent);

                            AdHttpUtils.reportAdPrd3(AdPosition.FLOAT_BOOKSHOP, AdAction.CLICK);
                            AdHttpUtils.claimAdGift(getContext(), AdPosition.FLOAT_BOOKSHOP);
                        }
                    });

                } else {
                    fh_iv_adRedPg.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Stores params under "params" for initBundleData, plus a "pvName" string set to the simple
     * name of ZXReaderMainActivity.
     */
    public static HomeColumFragment newInstance(ReceptionParams params) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("pvName", ZXReaderMainActivity.class.getSimpleName());
        HomeColumFragment homeColumFragment = new HomeColumFragment();
        homeColumFragment.setArguments(bundle);
        return homeColumFragment;
    }


    /**
     * Rebuilt on each refresh with one ColumItemFragment per column, in the same order as the tab
     * titles, so a list index equals a page position.
     */
    ArrayList<Fragment> fragmentList;

    @Override
    public void refresh(List<HomeColumBean> data) {
        // A successful load hides the error view and drops its retry listener.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(null);

        String[] titles = new String[data.size()];
        fragmentList = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            titles[i] = data.get(i).getName();
            fragmentList.add(ColumItemFragment.newInstance("" + data.get(i).getId()));
        }
        slidingTabLayout.setViewPager(viewPager, titles, getActivity(), fragmentList);

        // sourceId is read as a page index. Only 1 to size - 1 is applied, since page 0 is already
        // current. With 5 columns, "2" opens the third tab and "5" is ignored; a non-numeric value
        // throws NumberFormatException, which is swallowed.
        if (receptionParams.getSourceId() != null) {
            try {
                int srcId = Integer.parseInt(receptionParams.getSourceId());
                if (srcId > 0 && srcId < data.size()) {
                    viewPager.setCurrentItem(srcId);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * EventBus 事件监听，接收标题变更指令
     */
    @Subscribe
    public void receiver(String eventStr) {
        // TextUtils.equals also accepts a null event, and strings that match none of the four
        // constants are ignored.
        if (TextUtils.equals(EVENT_TITLEVIEW_NORMAL, eventStr)) {
            setTitleBarNormal(true);

        } else if (TextUtils.equals(EVENT_TITLEVIEW_CHANGE, eventStr)) {
            setTitleBarNormal(false);

        } else if (TextUtils.equals(EVENT_FLOAT_AD_SHOW, eventStr)) {
            setFloatAdState(true);

        } else if (TextUtils.equals(EVENT_FLOAT_AD_HIDE, eventStr)) {
            setFloatAdState(false);

        }
    }


    private void setFloatAdState(boolean isShow) {
        // With an ad configured, a show event starts a slide-in, even if the ad is already in. A
        // hide event starts a slide-out only if the last slide-in finished.
        if (isShowFloatAd) {
            fh_iv_adRedPg.setVisibility(View.VISIBLE);
            if (isShow) {// 入场动画
                rightInAnim.start();

            } else {// 出场动画
                if (isInAnimDone) {
                    rightOutAnim.start();
                }
            }
        } else {
            fh_iv_adRedPg.setVisibility(View.GONE);
        }
    }


    /**
     * @param isNormal: true，标题恢复默认状态
     *                  false， 标题变色处理
     */
    private void setTitleBarNormal(boolean isNormal) {
        // true uses the home title background, light icons and light text, and passes false to
        // setLightStatusBar. false uses the solid title bar color, dark icons, the accent
        // indicator and dark text, and passes true.
        if (isNormal) {
            titleView.setBackgroundResource(R.drawable.lzxsdk_bg_hometitle);
            btnBack.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_light);
            btnSearch.setButtonDrawable(R.mipmap.lzxsdk_ic_search_light);
            slidingTabLayout.setIndicatorColor(ResourceUtils.getColor(R.color.skin_textClor_ligth));
            slidingTabLayout.setTextSelectColor(ResourceUtils.getColor(R.color.skin_textClor_ligth));
            slidingTabLayout.setTextUnselectColor(ResourceUtils.getColor(R.color.skin_textClor_ligth_3));
            DisplayUtils.setLightStatusBar(getActivity(), false);

        } else {
            titleView.setBackgroundResource(R.color.skin_title_bar_bg);
            btnBack.setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_dark);
            btnSearch.setButtonDrawable(R.mipmap.lzxsdk_ic_search_dark);
            slidingTabLayout.setIndicatorColor(ResourceUtils.getColor(R.color.rm_colorAccent));
            slidingTabLayout.setTextSelectColor(ResourceUtils.getColor(R.color.skin_textClor_dark));
            slidingTabLayout.setTextUnselectColor(ResourceUtils.getColor(R.color.skin_textClor_dark3));
            DisplayUtils.setLightStatusBar(getActivity(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks registration before unregistering, which covers the case where initView never
        // ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onErrorHandlerView(boolean showTip) {
        super.onErrorHandlerView(showTip);
        // The retry click repeats only the column request; region data and the floating ad are not
        // requested again.
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.requestHomeColums();// 请求图书馆分栏
            }
        });
    }
}
