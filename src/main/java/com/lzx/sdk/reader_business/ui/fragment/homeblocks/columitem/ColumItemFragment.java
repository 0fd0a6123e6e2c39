/*
 * Shows one home-page column as a scrolling list of topic blocks under a header that holds a
 * banner carousel, a four-column menu grid and an ad slot. initView sets up the list, builds the
 * header and asks the presenter for the column. The presenter then calls back showBlock,
 * showBanner and showMenu, and showBlock also starts an ad load. loadAd picks one of two ad SDKs
 * from the fetched config, and either path fills or clears the header's ad container. Scrolling
 * posts EventBus events that let the parent page restyle its title bar and hide or show a floating
 * ad.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.advert_module.advert.service.AdClientManager;
import com.lzx.advert_module.util.AdLayoutUtils;
import com.lzx.advert_module.util.AdLog2;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdCallbackAdapter;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.adapter.BannerColumnHolder;
import com.lzx.sdk.reader_business.adapter.ColumnMenuAdapter;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.custom_view.banner_view.MZBannerView;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerHolderCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerViewHolder;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own UnifiedBannerView listener, so the onAD* methods below are the callbacks
 * for the banner that loadGDTAD loads.
 */
public class ColumItemFragment extends MVPBaseFragment<ColumItemContract.View, ColumItemPresenter> implements ColumItemContract.View, UnifiedBannerADListener {
    /**
     * Each loadGDTAD call creates a new one; onADReceive attaches it to the header and onDestroy
     * destroys the one held at that time.
     */
    private UnifiedBannerView unifiedBannerView;
    HomeMultiAdapter adapter;
    String columId;
    RecyclerView fc_recyvleView;
    /**
     * Stays null until the first showMenu call builds the menu grid, so a non-null value means the
     * grid is already set up.
     */
    ColumnMenuAdapter columMenuAdaptere = null;

    /**
     * Running sum of the vertical scroll deltas seen by onScrolled, also returned by getScrollY.
     */
    int scrollY = 0;
    View ve_rootView;
    /**
     * Ad size that loadCSJAD computes once and reuses on later loads.
     */
    ViewGroup.LayoutParams bannerParams;

    /**
     * Passes the column id through the fragment arguments, which Android restores with the
     * fragment, and initBundleData reads it back.
     */
    public static ColumItemFragment newInstance(String columId) {
        Bundle args = new Bundle();
        args.putString("columId", columId);
        args.putString("pvName", ZXReaderMainActivity.class.getSimpleName());
        ColumItemFragment fragment = new ColumItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_columitem;
    }

    @Override
    protected void initBundleData() {
        // Without arguments, columId stays null and requestColum sends that null.
        if (getArguments() != null) {
            columId = getArguments().getString("columId");
        }
        adapter = new HomeMultiAdapter();
    }

    @Override
    public void initView() {
        fc_recyvleView = getViewById(R.id.fc_recyvleView);
        ve_rootView = getViewById(R.id.ve_rootView);
        fc_recyvleView.setLayoutManager(new LinearLayoutManager(getContext()));
        fc_recyvleView.setAdapter(adapter);
        // Child clicks are routed by the type of the tapped view's tag. A Novel opens that novel's
        // detail page. A Long makes the item at position be read as a TopicBlock whose block list
        // is opened. A MultiBlockBean goes to the shared dispatcher and is logged.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() instanceof Novel) {
                    Novel novel = ((Novel) view.getTag());
                    //小说详情
                    NovelDetialActivity.jumpToNovelDetialActivity(ColumItemFragment.class, getContext(), String.valueOf(novel.getNovelId()));
                } else if (view.getTag() instanceof Long) {
                    TopicBlock blocksBean = (TopicBlock) adapter.getData().get(position);
                    // A null default block becomes 0 before it is passed to the block list screen.
                    int defaultBlock = blocksBean.getDefaultBlock() == null ? 0 : blocksBean.getDefaultBlock();
                    BlockListActivity.jumpToBlocklListActivity(ColumItemFragment.class, getContext(), String.valueOf(blocksBean.getId()), blocksBean.getTitle(), defaultBlock);
                    PageLogReporter.logClickEvent("bs_novel_block", "" + blocksBean.getId());
                } else if (view.getTag() instanceof MultiBlockBean) {
                    MultiBlockBean menusBean = (MultiBlockBean) view.getTag();
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), menusBean);
                    PageLogReporter.logBlockClick(menusBean);
                }
            }
        });

        // Title-bar events are posted only when scrollY crosses 447, and titleViewNormal makes
        // each crossing post once. For example, at 440 a dy of 10 gives 450 and posts
        // EVENT_TITLEVIEW_CHANGE. Further downward scrolling posts nothing until the sum falls
        // below 447 again.
        fc_recyvleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY < 447) {
                    if (!titleViewNormal) {
                        titleViewNormal = true;
                        EventBus.getDefault().post(HomeColumFragment.EVENT_TITLEVIEW_NORMAL);
                    }
                } else {
                    if (titleViewNormal) {
                        titleViewNormal = false;
                        EventBus.getDefault().post(HomeColumFragment.EVENT_TITLEVIEW_CHANGE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The float ad hides when a drag starts. It shows again when scrolling stops,
                // unless the list is already at its bottom. The settling state changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //显示
                    if (recyclerView.canScrollVertically(1)) {
                        EventBus.getDefault().post(HomeColumFragment.EVENT_FLOAT_AD_SHOW);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    //隐藏
                    EventBus.getDefault().post(HomeColumFragment.EVENT_FLOAT_AD_HIDE);
                }
            }
        });
        // The header must exist before the request, because the presenter's callbacks write into
        // headViewHolder.
        initHeadView();
        mPresenter.requestColum(columId);
    }

    HeadViewHolder headViewHolder;
    /**
     * Starts true to match the normal title state below 447, so no event is posted until the first
     * crossing.
     */
    boolean titleViewNormal = true;

    public int getScrollY() {
        return scrollY;
    }

    @Override
    public void showBanner(List<BannerBean> beansList) {
        // The listener captures beansList, so each showBanner call binds clicks to its own list. A
        // page click copies the banner's action type, action URL and image into a MultiBlockBean,
        // so banners go through the same dispatch path as menu items.
        headViewHolder.banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                BannerBean bannerBean = beansList.get(position);
                MultiBlockBean menusBean = new MultiBlockBean();
                menusBean.setActionType(bannerBean.getActionType());
                menusBean.setActionValue(bannerBean.getActionUrl());
                menusBean.setCoverUrl(bannerBean.getImgUrl());
                MultiBlockDispatchUtils.getInstance().dispatch(getContext(), menusBean);
            }
        });
        headViewHolder.banner.setPages(beansList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerColumnHolder();
            }
        });
        headViewHolder.banner.start();
    }

    @Override
    public void showMenu(List<MultiBlockBean> adapterData) {
        // The grid is built once with four items per row; later calls only swap its data.
        if (columMenuAdaptere == null) {
            headViewHolder.expandRecyclerView.setVisibility(View.VISIBLE);
            columMenuAdaptere = new ColumnMenuAdapter();
            headViewHolder.expandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            headViewHolder.expandRecyclerView.setAdapter(columMenuAdaptere);
            columMenuAdaptere.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MultiBlockBean menusBean = (MultiBlockBean) adapter.getItem(position);
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), menusBean);
                }
            });
        }
        columMenuAdaptere.setNewData(adapterData);
    }

    @Override
    public void showBlock(List<TopicBlock> adapterData) {
        // Each block refresh also triggers a fresh ad load into the header.
        adapter.setNewData(adapterData);
        loadAd();
    }

    /**
     * First fetches the ad config for the bookshop banner slot. An advertiser value of 1 selects
     * loadGDTAD, and any other value selects loadCSJAD.
     */
    private void loadAd() {
        AdHttpUtils.requestAdConfig(AdPosition.BANNER_BOOKSHOP, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean bean) {
                if (bean.getAdVertiser() == 1) {
                    loadGDTAD();
                } else {
                    loadCSJAD();
                }
            }
        });
    }

    @Override
    public void onShowData() {
        // Hides the error overlay and drops the retry listener that onErrorHandlerView set.
        ve_rootView.setVisibility(View.GONE);
        ve_rootView.setOnClickListener(null);
    }

    @Override
    public void onErrorHandlerView(boolean showDialog) {
        ve_rootView.setVisibility(View.VISIBLE);
        // Tapping the overlay hides it again and repeats the request for the same columId.
        ve_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowData();
                mPresenter.requestColum(columId);
            }
        });
    }

    private void initHeadView() {
        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.lzxsdk_header_columitem, null);
        // Clears any earlier header, so repeated calls leave exactly one header and headViewHolder
        // refers to the header that is attached.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder(headview);
        adapter.addHeaderView(headview);
    }

    /**
     * Looks up the header's ad container, menu grid and banner once, so the show methods and ad
     * callbacks can reach them directly.
     */
    private class HeadViewHolder {
        ExpandRecyclerView expandRecyclerView;
        MZBannerView banner;

        public HeadViewHolder(View itemView) {
            hci_fl_adContainer = itemView.findViewById(R.id.hci_fl_adContainer);
            expandRecyclerView = itemView.findViewById(R.id.hci_Rv);
            banner = itemView.findViewById(R.id.hci_mzbanner);
            banner.setIndicatorVisible(true);
            banner.setIndicatorRes(R.drawable.lzxsdk_indicator_normal, R.drawable.lzxsdk_indicator_selected_2);
        }

        FrameLayout hci_fl_adContainer;
    }

    /**
     * Replaces whatever the container held with the loaded banner, using layout params that
     * AdLayoutUtils derives from the container and the factor 6.4f.
     */
    public void onADReceive() {
        LogUtils.logWarn("loadGDTAD onADReceive");
        headViewHolder.hci_fl_adContainer.setVisibility(View.VISIBLE);
        headViewHolder.hci_fl_adContainer.removeAllViews();
        ViewGroup.LayoutParams params = AdLayoutUtils.newLayoutParams(headViewHolder.hci_fl_adContainer, 6.4f);
        headViewHolder.hci_fl_adContainer.addView(unifiedBannerView, params);
    }

    public void onNoAD(AdError adError) {
    }

    public void onADExposure() {
        AdHttpUtils.reportAdPrd1("YOUR_GDT_BANNER_POS_ID", AdPosition.BANNER_BOOKSHOP, AdAction.SHOW);
    }

    /**
     * After the click is reported, loadAd fetches the config again, so the next banner may come
     * from either SDK.
     */
    public void onADClicked() {
        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_BOOKSHOP);
        AdHttpUtils.reportAdPrd1("YOUR_GDT_BANNER_POS_ID", AdPosition.BANNER_BOOKSHOP, AdAction.CLICK);
        loadAd();
    }

    public void onADLeftApplication() {
    }

    public void onADOpenOverlay() {
    }

    public void onADCloseOverlay() {
    }

    /**
     * Empties and hides the container, the same end state as the dislike callback in loadCSJAD.
     */
    public void onADClosed() {
        headViewHolder.hci_fl_adContainer.removeAllViews();
        headViewHolder.hci_fl_adContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a new banner view with this fragment as listener; the result arrives in onADReceive
     * or onNoAD.
     */
    private void loadGDTAD() {
        Map<String, String> gdt_dic = new HashMap<>();
        gdt_dic.put("tag_b1", "value_b1");
        gdt_dic.put("tag_b2", "value_b2");
        unifiedBannerView = new UnifiedBannerView(getContext(), "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID", this, gdt_dic);
        unifiedBannerView.loadAD();
    }

    /**
     * The size comes from the screen width in dp. For example, 1080 pixels at density 3 gives 360,
     * minus 40 gives a width of 320, and 320 / 600 × 90 gives a height of 48.
     */
    private void loadCSJAD() {
        // Only the first call measures the screen; later calls reuse bannerParams.
        if (bannerParams == null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            float dpWidth = outMetrics.widthPixels / outMetrics.density;
            int widthPx = Math.round(dpWidth) - 40;
            int heightPx = Math.round(widthPx / 600f * 90f);
            bannerParams = new ViewGroup.LayoutParams(widthPx, heightPx);
        }
        AdClientManager.obtainTTAd(getContext()).loadBannerExpressAd(AdClientManager.obtainAdSlot(1, "YOUR_CSJ_BANNER_CODE_ID", bannerParams.width, bannerParams.height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog2.logFormatted("loadCSJAD onError code=%s  msg=%s", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdLog2.logFormatted("loadCSJAD onBannerAdLoad");
                // A null or empty result leaves the container unchanged; otherwise only the first
                // ad is used.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // A click claims the gift, reports the click and reloads through loadAd, the same
                // as onADClicked does for the other SDK.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_BOOKSHOP);
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_BANNER_CODE_ID", AdPosition.BANNER_BOOKSHOP, AdAction.CLICK);
                        loadAd();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_BANNER_CODE_ID", AdPosition.BANNER_BOOKSHOP, AdAction.SHOW);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdLog2.logFormatted("loadCSJAD onRenderFail code=%s  msg=%s", code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces any earlier ad before the container is shown.
                        headViewHolder.hci_fl_adContainer.removeAllViews();
                        headViewHolder.hci_fl_adContainer.addView(view);
                        headViewHolder.hci_fl_adContainer.setVisibility(View.VISIBLE);
                    }
                });
                // dislike设置
                ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        headViewHolder.hci_fl_adContainer.removeAllViews();
                        headViewHolder.hci_fl_adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Rendering starts only after both listeners are set, so its success or failure
                // reaches them.
                ad.render();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if loadGDTAD never ran.
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
    }
}
