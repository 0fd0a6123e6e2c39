/*
 * Keeps a small in-memory pool of ads from two ad SDKs: TT feed ads and a TT reward video loaded
 * through TTAdNative, and GDT native ads loaded through NativeAD with this class as its listener.
 * fetchAd and fetchVideoAd only start asynchronous loads; the SDK callbacks then replace the
 * cached list or video, and the pickUp methods read from that cache without removing anything. A
 * pickUp call made before its load has succeeded returns null. destory empties both ad lists but
 * keeps the last reward video.
 */
package com.lzx.advert_module.advert.service;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lzx.advert_module.util.AdLog2;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AdQueuePool extends ABAdQueuePool implements NativeAD.NativeAdListener{

    /**
     * Batch size asked of each SDK per load and the bound of the random pick, so only the first
     * three cached ads can be returned.
     */
    private final int ADCOUNT = 3; // 广告缓存池容量
    TTAdNative ttAdNative;
    Random random = new Random();
    TTRewardVideoAd ttRewardVideoAd;
    List<TTFeedAd> ttFeedAdList;
    NativeAD gdtNativeAd;
    List<NativeADDataRef> gdtNativeAdList;

    public AdQueuePool(Activity context) {
        super(context);
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // This object is the listener, so GDT results arrive in onADLoaded, onNoAD and onADError
        // below.
        gdtNativeAd = new NativeAD(getContext(), "YOUR_GDT_APP_ID","YOUR_GDT_POS_ID" , this);
        ttFeedAdList = new LinkedList<>();
        gdtNativeAdList = new LinkedList<>();
    }

    @Override
    public void destory() {
        ttFeedAdList.clear();
        gdtNativeAdList.clear();
    }


    @Override
    public void fetchVideoAd(final int count, final IAdVideoCallBack iAdVideoCallBack) {
            // A single 1080x1920 reward video is requested; the loaded ad is kept for
            // pickUpRewardVideoAd and also passed to the callback when one is given.
            ttAdNative.loadRewardVideoAd(AdClientManager.obtainAdSlot("YOUR_TT_REWARD_VIDEO_CODE_ID", 1080, 1920, 1, ""), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // Failures are only logged; the callback is not invoked and the previously
                    // cached video stays in place.
                    AdLog2.logFormatted("AdQueuePool loadRewardVideoAd er=%s  msg = %s",code,msg);
                }

                @Override
                public void onRewardVideoCached() {
                    AdLog2.logFormatted("AdQueuePool onRewardVideoCached ");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    ttRewardVideoAd = rewardVideoAd;
                    AdLog2.logFormatted("AdQueuePool onRewardVideoAdLoad ");
                    if (iAdVideoCallBack != null) {
                        iAdVideoCallBack.onAdVideoLoad(rewardVideoAd);
                    }
                }
            });

    }


    /**
     * 拉取广告
     */
    @Override
    public void fetchAd(int count) {
        // count picks the source: 1 loads both, 3 only GDT, 2 only TT. For example, fetchAd(2)
        // skips this branch and requests three 690x388 TT feed ads. Any other value loads nothing.
        if ((count == 1 || count == 3) && gdtNativeAd != null) {
            gdtNativeAd.loadAD(ADCOUNT);
        }
        if ((count == 1 || count == 2) && ttAdNative != null) {
            ttAdNative.loadFeedAd(AdClientManager.obtainAdSlot("YOUR_TT_FEED_CODE_ID", 690, 388, ADCOUNT),
                    new TTAdNative.FeedAdListener() {
                        @Override
                        public void onError(int code, String message) {

                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> ads) {
                            // Clearing first makes each successful load replace the pool rather
                            // than grow it.
                            ttFeedAdList.clear();
                            ttFeedAdList.addAll(ads);
                        }
                    });
        }
    }

    /**
     * 从缓存池中拿出一条穿山甲广告
     * @return Ad
     */
    @Override
    public TTFeedAd pickUpFeedAd() {
        // The size-one case skips nextInt. With five cached ads, nextInt(min(3, 5)) yields index
        // 0, 1 or 2. The ad stays in the list, so repeated calls can return the same one.
        if (ttFeedAdList == null || ttFeedAdList.size() == 0) {
            return null;
        } else if (ttFeedAdList.size() == 1) {
            return ttFeedAdList.get(0);
        } else {
            int index = random.nextInt(Math.min(ADCOUNT, ttFeedAdList.size()));
            return ttFeedAdList.get(index);
        }
    }

    /**
     * 拿出初始化好的视频广告
     */
    @Override
    public TTRewardVideoAd pickUpRewardVideoAd() {
            // Null until the first reward video load succeeds; after that, the latest loaded ad on
            // every call.
            return ttRewardVideoAd;
    }

    /**
     * 从缓存池中拿出一条gdt广告
     * @return NativeADDataRef
     */
    @Override
    public NativeADDataRef pickUpGdtAd() {
        // Same selection as pickUpFeedAd, applied to the GDT list.
        if (gdtNativeAdList == null || gdtNativeAdList.size() == 0) {
            return null;
        } else if (gdtNativeAdList.size() == 1) {
            return gdtNativeAdList.get(0);
        } else {
            int index = random.nextInt(Math.min(ADCOUNT, gdtNativeAdList.size()));
            return gdtNativeAdList.get(index);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> ads) {
        gdtNativeAdList.clear();
        gdtNativeAdList.addAll(ads);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef ad) {

    }

    @Override
    public void onADError(NativeADDataRef ad, AdError error) {
        String msg = String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
        AdLog2.log("loadGDTAD  onADError=%s", msg);
    }

    @Override
    public void onNoAD(AdError error) {
        // Only logged; gdtNativeAdList keeps whatever the last successful load put there.
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
        AdLog2.log("loadGDTAD  onNoAD=%s", msg);
    }
}
