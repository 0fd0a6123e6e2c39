/*
 * Holds ad platform codes, and in nested GDT and CSJ groups the app ids, slot ids and banner
 * width-to-height ratios for each platform.
 */
package com.lzx.advert_module.advert.service;

public class AdContants {

    /**
     * Three distinct codes, numbered 1 to 3.
     */
    public static final int AD_PRD_GDT = 1;
    public static final int AD_PRD_CSJ = 2;
    public static final int AD_PRD_H5 = 3;

    public static class GDT {
        // gdt
        public final static String APPID = "YOUR_GDT_APP_ID";
        public final static String POS_ID_SPLASH = "6040272411017926";
        public final static String POS_ID_BANNER = "7050272411917963";
        public final static String POS_ID_FLOW = "2020374401116942";

        /**
         * A width-to-height ratio: if passed as pro to AdLayoutUtils.newLayoutParams, 6.4 turns a
         * 640-pixel width into a 100-pixel height.
         */
        public final static float SCALE_BANNER2_2 = 6.4f;
    }

    public static class CSJ {
        public final static String APPID = "YOUR_CSJ_APP_ID";
        public final static String APPNAME = "SampleReader";
        public final static String AD_SPLASH = "824846538";
        public final static String AD_BANNER_1 = "924846219";
        public final static String AD_REWARDVIDEO = "924846825";
        public final static String AD_FLOW_1 = "924846716";

        /**
         * Likewise, 1.76 turns a 176-pixel width into a 100-pixel height.
         */
        public final static float SCALE_BANNER = 1.76f;
    }
}
