/*
 * Looks up colours, strings, dimensions and the status bar height from the resources of the
 * context ReaderSdk holds. It fetches that context again on every call instead of keeping it.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.lzx.sdk.reader_business.account.ReaderSdk;

/**
 * Resources of the SDK's application context.
 */
public class ResourceUtils {

    private static Resources resources() {
        return ReaderSdk.getContext().getResources();
    }

    public static int getColor(int colorRes) {
        // ContextCompat resolves the colour through the context, using its theme where the
        // platform supports that.
        return ContextCompat.getColor(ReaderSdk.getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return resources().getString(stringRes);
    }

    public static int getDimensionPixelOffset(int dimenRes) {
        return resources().getDimensionPixelOffset(dimenRes);
    }

    /**
     * The system's status bar height, or 24dp when the system does not name one.
     */
    public static int getStatusBarHeightDefault() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) return resources().getDimensionPixelSize(id);
        // Fallback: 24dp times the screen density, rounded to the nearest pixel. For example, 24 ×
        // 3.0 gives 72 px.
        return Math.round(24 * resources().getDisplayMetrics().density);
    }
}
