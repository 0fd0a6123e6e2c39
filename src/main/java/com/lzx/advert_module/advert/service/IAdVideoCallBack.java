/*
 * Callback that receives the TT reward video ad once AdQueuePool has loaded it.
 */
package com.lzx.advert_module.advert.service;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface IAdVideoCallBack {
    void onAdVideoLoad(TTRewardVideoAd rewardVideoAd);
}
