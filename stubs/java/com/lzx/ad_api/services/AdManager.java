// Stand-in for the missing ad module's AdManager: remembers what init was given; ads are on once it has run.
package com.lzx.ad_api.services;

import android.app.Application;

import com.lzx.ad_api.skill.IAdService;

import okhttp3.OkHttpClient;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private volatile boolean initialized;
    private OkHttpClient okHttpClient;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, OkHttpClient okHttpClient, String appKey, boolean debug, String channel, String sdkVersion) {
        this.okHttpClient = okHttpClient;
        initialized = true;
    }

    public boolean opendAd() {
        return initialized;
    }

    /** The client given to init. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public IAdService createAdService() {
        return new IAdService() {
        };
    }
}
