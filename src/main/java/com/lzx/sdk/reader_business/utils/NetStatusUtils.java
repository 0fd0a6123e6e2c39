/*
 * Reports whether the device has a connected active network and what kind it is. Both calls read
 * the ConnectivityManager's active NetworkInfo through one shared lookup, and both treat a null
 * result as offline.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", another lower-case type name ("" if it has none), or "none" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        return info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service gives null rather than throwing, so callers report
        // no network.
        if (context == null) return null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
