/*
 * Wraps one private SharedPreferences file behind a lazily created singleton with typed get and
 * put calls. Reads return the default when a key is absent. Writes go through apply(), so memory
 * updates at once and disk is written in the background with no failure reported.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzx.sdk.reader_business.account.ReaderSdk;

/**
 * The SDK's key-value store, one preferences file of the application context.
 */
public class PreferenceUtils {
    private static volatile PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("lzx_reader_sdk", Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtils.class) {
                // Double-checked locking on the volatile field builds the instance once. It takes
                // ReaderSdk's context at that moment, so that context must already be set, or
                // getSharedPreferences is called on null.
                if (instance == null) instance = new PreferenceUtils(ReaderSdk.getContext());
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
