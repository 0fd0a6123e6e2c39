/*
 * Holds two public image URL strings for ad visuals and reports whether ads are enabled by asking
 * the ad manager singleton.
 */
package com.lzx.sdk.reader_business.ad;

import com.lzx.ad_api.services.AdManager;

public class AdHelper {

    public  static  String advertImageUrl="http://cdn.example/ad/pic/advert_video_img_20190723171453.png";
    public  static  String advertFooterImageUrl="http://cdn.example/ad/pic/advert_video_foot_img_20190723171453.png";

    /**
     * 是否打开了广告
     */
    public static boolean isAdOpened() {
        return AdManager.getInstance().opendAd();
    }
}
