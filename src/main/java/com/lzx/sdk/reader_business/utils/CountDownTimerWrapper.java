package com.lzx.sdk.reader_business.utils;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that subclasses extend without touching the framework class.
 */
public abstract class CountDownTimerWrapper {
    private final CountDownTimer timer;

    public CountDownTimerWrapper(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerWrapper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownTimerWrapper.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
