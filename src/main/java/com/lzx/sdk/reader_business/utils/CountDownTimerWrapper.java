package com.lzx.sdk.reader_business.utils;

import android.os.CountDownTimer;

/**
 * The framework's CountDownTimer under the name the SDK extends.
 */
public abstract class CountDownTimerWrapper extends CountDownTimer {

    public CountDownTimerWrapper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
