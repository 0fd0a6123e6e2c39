/*
 * Lets subclasses implement only onBack, because failures are ignored by default.
 */
package com.lzx.sdk.reader_business.ad.core;

/**
 * 空的广告回调
 */
public abstract class AdCallbackAdapter implements AdListener {

    @Override
    public void onFailed(String errorCode, String errorMsg) {

    }
}
