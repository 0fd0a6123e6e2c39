/*
 * Shows the user's "mine" page: a header with avatar, name and balance, a menu list from the
 * server, a banner ad and a reward-video entry. initBundleData reads the params, registers for
 * user-update broadcasts and EventBus strings, and creates the video ad pool. initView builds the
 * list and asks the presenter for the menu. The page resumes, the broadcast arrives or the
 * EventBus string comes in, and each time the presenter reloads the user, which comes back through
 * refreshView. Ad configs are fetched per position. A banner click claims a gift, reports the
 * click and loads a new banner.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lzx.advert_module.util.AdLayoutUtils;
import com.lzx.advert_module.util.AdLog2;
import com.lzx.advert_module.advert.service.ABAdQueuePool;
import com.lzx.advert_module.advert.service.AdClientManager;
import com.lzx.advert_module.advert.service.AdQueuePool;
import com.lzx.advert_module.advert.service.IAdVideoCallBack;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdCallbackAdapter;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.adapter.MineAdapter;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.entity.MineBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.ui.ExchangeJiuXiuAct;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.account.AccountActivity;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.setting.SettingActivity;
import com.lzx.sdk.reader_business.ui.userinfo.UserInfoActivity;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.DebugUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.rg.ui.basetitle.TBaseTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的页面
 */
public class MineFragment extends MVPBaseFragment<MineContract.View, MinePresenter>
        implements MineContract.View, UnifiedBannerADListener {
    private static final String TAG = "MineFragment";
    /**
     * bundle传参
     */
    private ReceptionParams receptionParams;
    private TBaseTitleBar tBaseTitleBar;
    private RecyclerView recyclerView;
    private MineAdapter adapter;
    View vAccount, vRecharge;
    TextView tvBalance, tvUserName;
    ImageView ivUserIcon;
    /**
     * Registered in initBundleData and unregistered in onDestroy, so both lifecycle calls must run
     * as a pair.
     */
    private BroadcastReceiver myReceiver;

    /**
     * Both banner paths fill this container, and each clears it before adding its view.
     */
    FrameLayout fm_fl_adContainer;
    /**
     * The red-packet image gets its visibility and click handler only after the video ad config
     * answers.
     */
    ImageView fm_iv_adRedPg;

    /**
     * Kept so that a reload and onDestroy can destroy the banner that is live.
     */
    private UnifiedBannerView unifiedBannerView;
    /**
     * The express banner size is computed once on the first load and reused for each reload.
     */
    ViewGroup.LayoutParams bannerParams;

    /**
     * Stores the params under the "params" key, which initBundleData reads back.
     */
    public static MineFragment newInstance(ReceptionParams params) {
        Bundle args = new Bundle();
        args.putParcelable("params", params);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the reward video ads. It is created in initBundleData and destroyed in onDestroy.
     */
    private ABAdQueuePool adQueuePool;

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_mine;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
        myReceiver = new MyBroadcastReceiver();
        // This action string must match the one checked in MyBroadcastReceiver.onReceive, or
        // updates are ignored.
        IntentFilter filter = new IntentFilter("broadcast_action_lzxsdk_update_user_info");
        getContext().registerReceiver(myReceiver, filter);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call harmless.
        if ((!EventBus.getDefault().isRegistered(this)))
            EventBus.getDefault().register(this); // 注册事件

        adQueuePool = new AdQueuePool(getContext());

    }

    @Override
    public void setContentLayout(View inflate) {
        super.setContentLayout(inflate);
        tBaseTitleBar = inflate.findViewById(R.id.fm_titleBar);
        recyclerView = inflate.findViewById(R.id.fm_recyclerview);
        fm_fl_adContainer = inflate.findViewById(R.id.fm_fl_adContainer);
        fm_iv_adRedPg = inflate.findViewById(R.id.fm_iv_adRedPg);

    }

    @Override
    public void initView() {
        // Without params, nothing below runs: no title bar setup, no list, no menu request and no
        // ads.
        if (receptionParams == null) {
            return;
        }
        /**
         * 状态栏
         */
        if (receptionParams.getShowStatusBar() == 1) {
            showStatusBar(findClolor(R.color.rm_colorAccent));
        }
        /**
         * 左返回按钮
         */
        if (receptionParams.getShowBack() == 1) {
            tBaseTitleBar.getLeftBtn().setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_light);
            tBaseTitleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getContext() here yields the host activity, and the back button finishes it.
                    getContext().finish();
                }
            });
        }
        tBaseTitleBar.setBackgroundColorRes(R.color.rm_colorAccent);
        tBaseTitleBar.getRightBtn().setButtonDrawable(R.mipmap.lzxsdk_ic_setting);
        tBaseTitleBar.getRightBtn().setText("设置");
        tBaseTitleBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(SettingActivity.class);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MineAdapter(R.layout.lzxsdk_item_mine_menu);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The menu entry is copied into a MultiBlockBean so the shared dispatcher can
                // handle it like any other block. The menu icon travels as the cover URL.
                MineBean bean = (MineBean) adapter.getData().get(position);
                MultiBlockBean blockBean = new MultiBlockBean();
                blockBean.setActionType(bean.getActionType());
                blockBean.setActionValue(bean.getActionValue());
                blockBean.setTitle(bean.getTitle());
                blockBean.setCoverUrl(bean.getIcon());
                MultiBlockDispatchUtils.getInstance().dispatch(getContext(), blockBean);
            }

        });
        recyclerView.setAdapter(adapter);
        // Must run after the adapter is created, because setHeadView adds the header to it.
        setHeadView();
        // The menu arrives asynchronously through refreshMenu.
        mPresenter.reqMineMenu();

        loadAd();

        // The red-packet entry appears only once this config answers. The pool's switch status
        // comes from the same response.
        AdHttpUtils.requestAdConfig(AdPosition.VIDEO_MINE, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean bean) {
                adQueuePool.setSwitchStatus(bean.getSwtichStatus());
                fm_iv_adRedPg.setVisibility(View.VISIBLE);
                fm_iv_adRedPg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported before the video is loaded or shown.
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_VIDEO_CODE_ID", AdPosition.VIDEO_MINE, AdAction.CLICK);
                        loadVideoAd();
                    }
                });
                // A show is reported as soon as the entry becomes visible, without waiting for a
                // tap.
                AdHttpUtils.reportAdPrd2("YOUR_CSJ_VIDEO_CODE_ID", AdPosition.VIDEO_MINE, AdAction.SHOW);
            }
        });


    }

    /**
     * Plays a cached reward video when the pool has one. Otherwise it shows a loading toast and
     * plays the ad once the fetch calls back.
     */
    private void loadVideoAd() {
        TTRewardVideoAd tTRewardVideoAd = adQueuePool.pickUpRewardVideoAd();
        if (tTRewardVideoAd != null) {
            showCSJVideoAd(tTRewardVideoAd);
        } else {
            ToastUtils.showToast("激励视频加载中...");
            adQueuePool.fetchVideoAd(41, new IAdVideoCallBack() {
                @Override
                public void onAdVideoLoad(TTRewardVideoAd tTRewardVideoAd) {
                    showCSJVideoAd(tTRewardVideoAd);
                }
            });
        }
    }

    /**
     * The listener is set before showRewardVideoAd so that onAdShow can report the play.
     */
    private void showCSJVideoAd(TTRewardVideoAd tTRewardVideoAd) {
        tTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.logWarn("ttRewardVideoAd onAdShow");
                AdHttpUtils.reportAdPrd2("YOUR_CSJ_VIDEO_CODE_ID", AdPosition.VIDEO_MINE, AdAction.VIDEOPLAY);
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.logWarn("ttRewardVideoAd onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                LogUtils.logWarn("ttRewardVideoAd onAdClose");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logWarn("ttRewardVideoAd onVideoComplete");
                // Only a completed video reports the end and claims the gift. After that another
                // ad is fetched with no callback, so nothing plays when it arrives.
                AdHttpUtils.reportAdPrd2("YOUR_CSJ_VIDEO_CODE_ID", AdPosition.VIDEO_MINE, AdAction.VIDEOPLAYEND);

                AdHttpUtils.claimAdGift(getContext(), AdPosition.VIDEO_MINE);
                adQueuePool.fetchVideoAd(4, null);
            }

            @Override
            public void onVideoError() {
                LogUtils.logWarn("ttRewardVideoAd onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                LogUtils.logWarn("ttRewardVideoAd onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        tTRewardVideoAd.showRewardVideoAd(getContext());
    }

    /**
     * The header is inflated without a parent and attached as the adapter's header. The balance
     * shows "---" until refreshView fills it.
     */
    private void setHeadView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_head_mine, null);
        vAccount = headView.findViewById(R.id.fm_rl_account);
        vRecharge = headView.findViewById(R.id.fm_tv_recharge);
        tvBalance = headView.findViewById(R.id.fm_tv_account_balance);
        ivUserIcon = headView.findViewById(R.id.fm_iv_userIcon);
        tvUserName = headView.findViewById(R.id.fm_tv_userName);
        tvBalance.setText("---");

        // These views pass the fragment itself as listener, so their clicks reach onClick below.
        vAccount.setOnClickListener(this);
        vRecharge.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        adapter.addHeaderView(headView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null asks only for a user refresh, with no navigation, each time the page
        // returns to the front.
        mPresenter.checkUserPremission(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fm_tv_recharge) {
            // 充值
            if (TextUtils.equals(ReaderSdk.getChannelId(), "lkzm11008")) {
                mPresenter.checkUserPremission(ExchangeJiuXiuAct.class);
            } else {
                mPresenter.checkUserPremission(RechargeAct.class);
            }
        } else if (v.getId() == R.id.fm_rl_account) {
            // 账户
            mPresenter.checkUserPremission(AccountActivity.class);
        } else if (v.getId() == R.id.fm_iv_userIcon || v.getId() == R.id.fm_tv_userName) {
            mPresenter.checkUserPremission(UserInfoActivity.class);
        }
    }


    @Override
    public void refreshView(UserInfo info) {
        if (info == null) {
            tvBalance.setText("---");
            tvUserName.setText("登录/注册");
            ivUserIcon.setImageResource(R.mipmap.lzxsdk_icx_user_guest);
        } else {
            tvBalance.setText("余额:" + info.getUserMoney() + "书币");
            ClientUserInfo clientUserInfo = ClientCenter.getUserInfo();
            if (!TextUtils.isEmpty(info.getAvatar())) {
                ImageLoadUtils.loadRound(this, ivUserIcon, info.getAvatar());
            } else if (!TextUtils.isEmpty(clientUserInfo.getAbsoluteImageUrl())) {
                ImageLoadUtils.loadRound(this, ivUserIcon, clientUserInfo.getAbsoluteImageUrl());
            }
            if (!TextUtils.isEmpty(info.getUsername())) {
                tvUserName.setText(info.getUsername());
            } else if (!TextUtils.isEmpty(clientUserInfo.getNickName())) {
                tvUserName.setText(clientUserInfo.getNickName());
            }
            //刷新内部用户信息
            UserInfoManager.getInstance().sendLocalUpdateBroadcast(getContext());
        }
        //刷新内部用户信息
        UserInfoManager.getInstance().sendLocalUpdateBroadcast(getContext());
        DebugUtils.logDebug("我的页面同步用户信息");
    }

    @Override
    public void refreshMenu(List<MineBean> list) {
        // The new list replaces all earlier menu entries, while the header stays.
        adapter.setNewData(list);
    }

    /**
     * A config advertiser value of 1 loads the unified banner, and any other value loads the
     * express banner. This method runs again after each banner click.
     */
    private void loadAd() {
        AdHttpUtils.requestAdConfig(AdPosition.BANNER_MINE, new AdCallbackAdapter() {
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

    /**
     * 广点通横幅广告加载
     */
    private void loadGDTAD() {
        // Extra key/value tags handed to the banner constructor.
        Map<String, String> map = new HashMap<>();
        map.put("tag_b1", "value_b1");
        map.put("tag_b2", "value_b2");
        // A reload after a click replaces the banner, so the previous one is destroyed first.
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
        unifiedBannerView = new UnifiedBannerView(getContext(), "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID",
                this, map);
        unifiedBannerView.loadAD();
    }

    private void loadCSJAD() {
        // Computed from the container with factor 6, and the width and height also size the ad
        // slot request.
        if (bannerParams == null) {
            bannerParams = AdLayoutUtils.newDpLayoutParams(getContext(), fm_fl_adContainer, 6);
        }
        TTAdNative ttAdNative = AdClientManager.obtainTTAd(getContext());
        AdSlot bannerSlot = AdClientManager.obtainAdSlot(1, "YOUR_CSJ_BANNER_CODE_ID", bannerParams.width, bannerParams.height);
        ttAdNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog2.logFormatted("loadCSJAD onError code=%s  msg=%s", code, message);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                AdLog2.logFormatted("loadCSJAD onBannerAdLoad");
                // An empty or null list leaves the container as it was.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad of the list is used.
                TTNativeExpressAd expressAd = list.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdHttpUtils.claimAdGift(MineFragment.this.getContext(), AdPosition.BANNER_MINE);
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_BANNER_CODE_ID", AdPosition.BANNER_MINE, AdAction.CLICK);
                        // Reloading re-requests the config, so the next banner may come from the
                        // other network.
                        loadAd();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_BANNER_CODE_ID", AdPosition.BANNER_MINE, AdAction.SHOW);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdLog2.logFormatted("loadCSJAD onRenderFail code=%s  msg=%s", code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces any earlier banner before the container is
                        // shown.
                        fm_fl_adContainer.removeAllViews();
                        fm_fl_adContainer.addView(view);
                        fm_fl_adContainer.setVisibility(View.VISIBLE);
                    }

                });
                // Choosing a dislike reason removes the banner and hides the container, and
                // cancelling changes nothing.
                expressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        fm_fl_adContainer.removeAllViews();
                        fm_fl_adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }

                });
                // Nothing is shown until render succeeds and onRenderSuccess adds the view.
                expressAd.render();
            }
        });
    }

    /**
     * The container is cleared before adding, so banners from repeated reloads never stack. The
     * size comes from newLayoutParams with 6.4.
     */
    public void onADReceive() {
        LogUtils.logWarn("loadGDTAD onADReceive");
        fm_fl_adContainer.setVisibility(View.VISIBLE);
        fm_fl_adContainer.removeAllViews();
        ViewGroup.LayoutParams params = AdLayoutUtils.newLayoutParams(fm_fl_adContainer, 6.4F);
        fm_fl_adContainer.addView(unifiedBannerView, params);
    }

    /**
     * The unified path reports through reportAdPrd1 with its banner position id, while the express
     * path uses reportAdPrd2.
     */
    public void onADExposure() {
        AdLog2.logFormatted("loadGDTAD onADExposure");
        AdHttpUtils.reportAdPrd1("YOUR_GDT_BANNER_POS_ID", AdPosition.BANNER_MINE, AdAction.SHOW);
    }

    public void onADClosed() {
        // Closing removes the banner and collapses the container.
        fm_fl_adContainer.removeAllViews();
        fm_fl_adContainer.setVisibility(View.GONE);
    }

    public void onNoAD(AdError adError) {
        // The failure is only logged, and the container keeps whatever it showed before.
        AdLog2.logFormatted("loadGDTAD  onNoAD=%s", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    public void onADClicked() {
        LogUtils.logWarn("loadGDTAD onADClicked");
        // Same order as the express banner click: claim the gift, report the click, then load a
        // new banner.
        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_MINE);
        AdHttpUtils.reportAdPrd1("YOUR_GDT_BANNER_POS_ID", AdPosition.BANNER_MINE, AdAction.CLICK);
        loadAd();
    }

    @Override
    public void onDestroy() {
        // Cleanup undoes each registration from initBundleData and releases the banner and the
        // video pool.
        getContext().unregisterReceiver(myReceiver);
        super.onDestroy();
        if ((EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().unregister(this); // 注销事件
        }
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
        adQueuePool.destory();
    }

    @Subscribe
    public void receiveEvent(String message) {
        if (TextUtils.equals("event_refresh_userinfo", message)) {
            mPresenter.checkUserPremission(null);
        }
    }


    // 自定义广播接收者
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-checks the action even though the filter matches only this one. A match refreshes
            // the user the same way onResume does.
            if (TextUtils.equals("broadcast_action_lzxsdk_update_user_info", intent.getAction())) {
                mPresenter.checkUserPremission(null);
            }
        }
    }
}
