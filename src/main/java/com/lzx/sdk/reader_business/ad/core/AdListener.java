/*
 * Callback pair for ad configuration requests: config data on success, an error code and message
 * on failure.
 */
package com.lzx.sdk.reader_business.ad.core;

import com.lzx.sdk.reader_business.entity.AdConfigBean;

/**
 * 用于获取后台广告配置数据回调
 */
public interface AdListener {

    //异步请求广告的选项
    void onBack(AdConfigBean bean);

    void onFailed(String errorCode, String errorMsg);
}
