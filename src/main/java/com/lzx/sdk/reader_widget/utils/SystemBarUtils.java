/*
 * Window helpers for the reader screen: a black status bar, and a full-screen flag that hides the
 * status bar.
 */
package com.lzx.sdk.reader_widget.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public class SystemBarUtils {

    /**
     * A black status bar with light icons over the page.
     */
    public static void setStatusBarStyle(Activity activity) {
        // setStatusBarColor exists only from API 21, so older versions keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
