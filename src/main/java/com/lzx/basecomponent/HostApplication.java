package com.lzx.basecomponent;

import android.app.Application;

import com.lzx.sdk.reader_business.account.ReaderSdk;

/**
 * The host app: starts the reader SDK with the app key and channel from the settings.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String appKey = System.getenv("LZX_APP_KEY");
        String channel = System.getenv("LZX_CHANNEL");
        ReaderSdk.init(this, appKey == null ? "" : appKey, channel == null ? "lkzm11007" : channel, true);
    }
}
