package com.lzx.sdk.reader_business.custom_view;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes clicks on to the wrapped listener, dropping any click that comes within 500 ms of the
 * last one passed (double taps).
 */
public class ClickListenerProxy implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private final View.OnClickListener listener;
    private long lastClickTime;

    public ClickListenerProxy(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) return;
        lastClickTime = now;
        listener.onClick(v);
    }
}
