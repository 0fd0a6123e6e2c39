/*
 * Writes debug-level log lines; the formatting overloads pass through String.format, and the array
 * form uses the tag lzx-host.
 */
package com.lzx.basecomponent.component.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "lzx-host";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String format, Object[] args) {
        log(TAG, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        log(tag, String.format(format, args));
    }
}
