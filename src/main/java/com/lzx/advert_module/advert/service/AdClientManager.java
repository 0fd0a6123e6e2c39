/*
 * Configures the TTAdSdk library and builds the objects used to request and show its native ads.
 * init sets up the SDK, and authorPermissionWithCSJ and obtainTTAd then reach it through
 * TTAdSdk.getAdManager(). All the obtainAdSlot overloads funnel into the six-argument version,
 * filling in one ad, no extra data and native type -1 where the caller gives none. setAdData fills
 * a layout the caller has inflated with a loaded TTNativeAd, hands image loading and interaction
 * events to an OnBindAdDataListener, and wires the dislike icon so that choosing a reason empties
 * and hides the container.
 */
package com.lzx.advert_module.advert.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lzx.advert_module.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AdClientManager {

    public static void init(Context context) {
        // Every setting is fixed here; callers pass only the Context, and the app id and name come
        // from AdContants.CSJ.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AdContants.CSJ.APPID)
                .useTextureView(false) // 如使用 TextureView 控件播放视频,设置为 true 可避免 SurfaceView 带来的 一些问题，该设置需在 init 中配置完成后续不可修改
                .appName(AdContants.CSJ.APPNAME)
                .titleBarTheme(1)
                .allowShowNotify(true) // 允许sdk展示通知栏消息(注意:仅对走sdk下载功能的api有效)
                .allowShowPageWhenScreenLock(true)  //允许在锁屏界面展示跳转的Activity
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());
    }
    
    public static void authorPermissionWithCSJ(Context context) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context); //主动请求权限(可访问:SD卡、位置信息)
    }

    /*======  头条  ======*/

    public static TTAdNative obtainTTAd(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Requests one ad with no media extra and nativeAdType -1, so neither template branch below
     * runs.
     */
    public static AdSlot obtainAdSlot(String codeId, int width, int height) {
        return obtainAdSlot(codeId, width, height, 1, null, -1);
    }

    public static AdSlot obtainAdSlot(String codeId, int width, int height, int adno) {
        return obtainAdSlot(codeId, width, height, adno, null, -1);
    }

    public static AdSlot obtainAdSlot(String codeId, int width, int height, int adno, String extraData) {
        return obtainAdSlot(codeId, width, height, adno, extraData, -1);
    }

    /**
     * Differs from the (codeId, width, height, adno) overload only in argument order, so a call
     * that passes an int first selects this one; the ad count is fixed at 1.
     */
    public static AdSlot obtainAdSlot(int nativeAdType, String codeId, int width, int height) {
        return obtainAdSlot(codeId, width, height, 1, null, nativeAdType);
    }

    /**
     * width and height always go to setImageAcceptedSize. nativeAdType 1 also sends them to
     * setExpressViewAcceptedSize, -1 sets neither, and any other value goes to setNativeAdType.
     * For example, obtainAdSlot(2, id, 600, 300) builds a slot with native type 2 and an image
     * size of 600x300.
     */
    public static AdSlot obtainAdSlot(String codeId, int width, int height, int adno, String extraData, int nativeAdType) {
        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(codeId)

                .setAdCount(adno)

                .setSupportDeepLink(true)

                .setOrientation(1)  //期望视频的播放方向
                .setImageAcceptedSize(width, height);
        // When extraData is null or has zero length, the media extra is left unset.
        if (!TextUtils.isEmpty(extraData)) {
            slotBuilder.setMediaExtra(extraData);
        }
        // 模版类型
        if (nativeAdType != -1) {
            if (nativeAdType == 1)
                slotBuilder.setExpressViewAcceptedSize(width, height); // 模版广告需要设置期望个性化模板广告的大小
            else {
                slotBuilder.setNativeAdType(nativeAdType);
            }
        }
        return slotBuilder.build();
    }

    /**
     * view must hold the five ResourceIds.ViewIds ids and must be a ViewGroup, since it is cast
     * for registerViewForInteraction. context must be an Activity for bindDislikeAction. If the
     * title or description id is missing, findViewById returns null and the setText call on it
     * fails.
     */
    public static void setAdData(Context context, FrameLayout container, View view, TTNativeAd ad, OnBindAdDataListener listener) {
        //标题
        TextView titleView = view.findViewById(ResourceIds.ViewIds.tv_native_ad_title);
        titleView.setText(ad.getTitle());

        // 广告的描述
        TextView descView = view.findViewById(ResourceIds.ViewIds.tv_native_ad_desc);
        descView.setText(ad.getDescription());

        //dislike设置
        ImageView dislike = view.findViewById(ResourceIds.ViewIds.img_native_dislike);
        bindDislikeAction(context, container, ad, dislike);

        // 展示广告图片
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = view.findViewById(ResourceIds.ViewIds.iv_native_image);
                listener.onImageLoad(imageView, image.getImageUrl());
            }
        }

        // Bind data to creative button
        TextView creativeBtn = view.findViewById(ResourceIds.ViewIds.btn_native_creative);

        // Bind the ad view to the ad
        List<View> clickViews = new ArrayList<>();
        // The whole layout is registered as a click view and the creative button as a creative
        // view. Clicks on each are reported through the separate onAdClicked and onAdCreativeClick
        // callbacks.
        clickViews.add(view);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(creativeBtn);
        // Each of the three interaction callbacks is forwarded to the listener with the same
        // arguments.
        ad.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, dislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                listener.onAdClicked(view, ad);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                listener.onAdCreativeClick(view, ad);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                listener.onAdShow(ad);
            }
        });
    }

    private static void bindDislikeAction(final Context context, final FrameLayout container, TTNativeAd ttNativeAd, View dislike) {
        //使用默认模板中默认dislike弹出样式
        final TTAdDislike ttAdDislike = ttNativeAd.getDislikeDialog((Activity) context);

        // If the ad offers no dislike dialog, no callback is set and the click handler below does
        // nothing.
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onSelected(int position, String value) {
                    // Picking any reason clears and hides the whole container, not just this ad's
                    // view; cancelling leaves everything shown.
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }

            });
        }

        // The listener is set even when there is no dialog, and it replaces any click listener
        // already on the dislike view.
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null)
                    ttAdDislike.showDislikeDialog();
            }
        });
    }


    /*======  内部接口  ======*/

    public interface OnBindAdDataListener {
        /**
         * Lets the caller decide how images load and observe interactions. setAdData calls
         * onImageLoad at most once, before it registers the ad.
         */
        void onImageLoad(ImageView img, String url);

        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
