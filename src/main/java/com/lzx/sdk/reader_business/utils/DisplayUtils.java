/*
 * Reads screen size and density from the context's resource display metrics, and sets or clears
 * the light status bar flag on an activity's window.
 */
package com.lzx.sdk.reader_business.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        // Pixels of the display in its current configuration, so the value follows rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * light true gives dark status bar icons (API 23+), for light backgrounds.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // A null activity or a system below Android 6.0 leaves the window unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags and changes only the light-status-bar bit, so other system
        // UI flags that are already set are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
