/*
 * Base class whose five banner callbacks only format a message and pass it to AdLog2.logFormatted,
 * where the message is discarded. Subclasses override the callbacks they act on.
 */
package com.lzx.advert_module.advert.service;

import com.lzx.advert_module.util.AdLog2;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public abstract class AbGDTBannerListener {

    /**
     * 广告加载失败回调
     *
     * @param adError 广告错误详情
     */
    public void onNoAD(AdError adError) {
        // adError must not be null, because its code and message are read to build the text before
        // anything is logged.
        AdLog2.logFormatted("loadGDTAD  onNoAD=%s", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 广告曝光时调用
     */
    public void onADExposure() {
        AdLog2.logFormatted("loadGDTAD onADExposure" );
    }

    /**
     * 广告被点击后离开当前应用时调用
     */
    public void onADLeftApplication() {
        AdLog2.logFormatted("loadGDTAD onADLeftApplication" );
    }

    /**
     * 有模态广告将要打开时调用
     */
    public void onADOpenOverlay() {
        AdLog2.logFormatted("loadGDTAD onADOpenOverlay" );
    }

    /**
     * 有模态广告已经关闭时调用
     */
    public void onADCloseOverlay() {
        AdLog2.logFormatted("loadGDTAD onADCloseOverlay" );
    }
}
