/*
 * Looks up the host's version name through the package manager and returns its app-name string
 * resource id.
 */
package com.lzx.basecomponent.data.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lzx.basecomponent.R;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static String getHostVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * The host's name as a string resource.
     */
    public int getAppName() {
        // This is an int resource id; Context.getString turns it into text.
        return R.string.app_name;
    }
}
