package com.aliyun.sls.watchdog.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SDK's error broadcasts (SlsErrorBroadCastMsg); the app's subclass renews the STS
 * credentials when they are missing, invalid or expired.
 */
public abstract class SlsLogExceptionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SlsErrorBroadCastMsg.CODE_STSTOKEN_INVALID.equals(intent.getStringExtra(SlsErrorBroadCastMsg.EXTRA_CODE))) {
            onStsTokenInvalid();
        }
    }

    public abstract void onStsTokenInvalid();
}
