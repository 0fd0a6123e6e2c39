// Stand-in for the log SDK's SLSLog: the SDK's own error log, printed only when enabled.
package com.aliyun.sls.watchdog.sdk.logup;

import android.util.Log;

public class SLSLog {

    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e("SLSLog", message);
        }
    }
}
