package com.lzx.sdk.reader_widget.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * sp and dp to pixels, by the display metrics of the system.
 */
public class DimenUtils {

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
