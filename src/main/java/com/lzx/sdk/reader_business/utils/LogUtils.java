/*
 * Passes every SDK log call through a check of ClientCenter.isDebug, then to the matching
 * android.util.Log level. log, logWarn, logWarning and logWithTag all end in logWarningFormat at
 * warn level. They differ only in whether they use the shared tag or take one.
 */
package com.lzx.sdk.reader_business.utils;

import android.util.Log;

import com.lzx.sdk.reader_business.account.ClientCenter;

/**
 * Log output of the SDK, written only while ClientCenter.isDebug() is on.
 */
public class LogUtils {
    /**
     * Default tag for the methods that take no tag of their own.
     */
    private static final String TAG = "LZX";

    public static void log(String format, Object... args) {
        logWarningFormat(TAG, format, args);
    }

    public static void logWarn(String format, Object... args) {
        logWarningFormat(TAG, format, args);
    }

    public static void logWarning(String tag, String format, Object... args) {
        logWarningFormat(tag, format, args);
    }

    public static void logWithTag(String tag, String format, Object... args) {
        logWarningFormat(tag, format, args);
    }

    public static void logWarningFormat(String tag, String format, Object... args) {
        // Formatting happens only after the debug check, so no string work is done while debug is
        // off.
        if (ClientCenter.isDebug()) Log.w(tag, format(format, args));
    }

    public static void logMessage(String msg) {
        logInfo(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        // String.valueOf logs a null message as the text "null", since Log does not accept a null
        // message.
        if (ClientCenter.isDebug()) Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        if (ClientCenter.isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void logDebugFormat(String tag, String format, Object... args) {
        if (ClientCenter.isDebug()) Log.d(tag, format(format, args));
    }

    public static void logVerboseFormat(String tag, String format, Object... args) {
        if (ClientCenter.isDebug()) Log.v(tag, format(format, args));
    }

    public static void logError(String tag, String format, Object... args) {
        if (ClientCenter.isDebug()) Log.e(tag, format(format, args));
    }

    // A message whose placeholders do not fit its arguments is written as it is.
    private static String format(String format, Object... args) {
        // Without arguments the format is returned untouched, so a plain message that contains %
        // is not parsed.
        if (args == null || args.length == 0) return String.valueOf(format);
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return String.valueOf(format);
        }
    }
}
