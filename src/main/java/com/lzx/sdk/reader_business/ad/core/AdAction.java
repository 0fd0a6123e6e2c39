/*
 * Ad event types, each carrying the integer code that ad reports send as their action field.
 */
package com.lzx.sdk.reader_business.ad.core;

/**
 * 广告事件动作
 */
public enum AdAction {

    CLICK(1),//点击
    SHOW(2),//展示
    VIDEOPLAY(3),//视频播放
    VIDEOPLAYEND(4);//视频播放完成

    private int action;

    AdAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
