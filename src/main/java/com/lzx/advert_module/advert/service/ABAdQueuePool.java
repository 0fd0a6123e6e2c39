/*
 * Holds settings shared by ad pools: an Activity held weakly, the ad platform (CSJ until set), a
 * page interval and a switch status. Subclasses supply fetching for a given count, the pickUp
 * methods that return a reward video, GDT native or feed ad, and destory.
 */
package com.lzx.advert_module.advert.service;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.lang.ref.WeakReference;

public abstract class ABAdQueuePool {

    /**
     * Weak reference, so the pool does not keep the Activity alive. getContext returns null once
     * the Activity has been collected, so callers must check the result.
     */
    private WeakReference<Activity> weakContext;
    private AdPlatform platform = AdPlatform.CSJ;
    /**
     * Stays -1 until setPageInterval is called.
     */
    private int pageInterval = -1; // 分页间隔
    private int switchStatus = 0;

    public ABAdQueuePool(Activity context) {
        this.weakContext = new WeakReference<>(context);
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Activity getContext() {
        return weakContext.get();
    }

    public void setAdPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public AdPlatform getAdPlatform() {
        return platform;
    }

    public int getPageInterval() {
        return pageInterval;
    }

    public void setPageInterval(int pageInterval) {
        this.pageInterval = pageInterval;
    }

    public abstract void fetchVideoAd(final int counts, final IAdVideoCallBack callBack);

    public abstract TTRewardVideoAd pickUpRewardVideoAd();

    public abstract void fetchAd(final int counts);

    public abstract NativeADDataRef pickUpGdtAd();

    public abstract TTFeedAd pickUpFeedAd();

    public abstract void destory();
}
