/*
 * Holds one banner's image URL, plus an actionType and actionUrl for its tap; fields are read-only
 * through getters.
 */
package com.lzx.sdk.reader_business.entity;

public class BannerBean {
    private String imgUrl;
    private int actionType;
    private String actionUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
