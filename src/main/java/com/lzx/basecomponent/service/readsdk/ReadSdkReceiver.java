/*
 * Maps three broadcast actions onto abstract callbacks that a subclass implements; any other
 * action is ignored.
 */
package com.lzx.basecomponent.service.readsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SDK's sign-in events (sent with the permission named package + channel).
 */
public abstract class ReadSdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means an intent without an action falls through every
        // branch instead of throwing.
        if ("com.lzx.reception_event_onmissing_permission".equals(action)) {
            onMissingPermission();
        } else if ("com.lzx.reception_event_onregister_success".equals(action)) {
            // getStringExtra gives null when the sender left out the "extra" value.
            onRegisterSuccess(intent.getStringExtra("extra"));
        } else if ("com.lzx.reception_event_onuser_logout".equals(action)) {
            onUserLogout();
        }
    }

    public abstract void onMissingPermission();

    public abstract void onRegisterSuccess(String uid);

    public abstract void onUserLogout();
}
