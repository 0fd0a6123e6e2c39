package com.lzx.advert_module.advert.service;

import com.lzx.advert_module.util.AdLog2;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * Abstract base with logging-only defaults for the UnifiedBannerADListener callbacks; subclasses
 * override the ones they act on.
 */
public abstract class AbGDTBanner2Listener implements UnifiedBannerADListener {

    /**
     * 广告加载失败回调
     *
     * @param adError 广告错误详情
     */
    @Override
    public void onNoAD(AdError adError) {
        // adError is dereferenced, so a null error throws here. The message uses the default
        // locale.
        AdLog2.logFormatted("loadGDTAD  onNoAD=%s", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * 广告被点击后离开当前应用时调用
     */
    @Override
    public void onADLeftApplication() {
        AdLog2.logFormatted("loadGDTAD onADLeftApplication");
    }

    /**
     * 有模态广告将要打开时调用
     */
    @Override
    public void onADOpenOverlay() {
        AdLog2.logFormatted("loadGDTAD onADOpenOverlay");
    }

    /**
     * 有模态广告已经关闭时调用
     */
    @Override
    public void onADCloseOverlay() {
        AdLog2.logFormatted("loadGDTAD onADCloseOverlay");
    }
}
