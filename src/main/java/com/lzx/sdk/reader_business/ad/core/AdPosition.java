package com.lzx.sdk.reader_business.ad.core;

/**
 * 广告位
 */
public enum AdPosition {

    /**
     * These numbers are sent to the server as adPosition, so changing a value breaks reports and
     * config lookups.
     */
    SPLASH(1),//启动
    FLOW_READING(2),//阅读页信息流
    FLOW_READEND(3),//阅读页尾广告
    VIDEO_ONPAY(4),//付费时视频广告
    BANNER_BOOKSHOP(5),//书城banner
    BANNER_BOOKSHLEF(6),//书架上Banner
    FLOAT_BOOKSHOP(7),//书城浮层
    BANNER_MINE(8),//我的页面Banner
    FLOAT_MINE(9),//我的页面浮层
    BANNER_NOVELDETAIL(10),//书籍详情banner
    VIDEO_READ_FOOTER(11),//阅读足部视频广告
    VIDEO_MINE(12);//我的页面视频广告

    private int position;

    AdPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
