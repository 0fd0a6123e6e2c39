// Stand-in for the Pangle ad SDK's TTAdSdk: no ad network here; hands out the stand-in ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    /** Nothing to set up: the stand-in ads are built locally. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
