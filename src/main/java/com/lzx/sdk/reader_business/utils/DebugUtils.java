package com.lzx.sdk.reader_business.utils;

import android.util.Log;

import com.lzx.sdk.reader_business.account.ClientCenter;

public class DebugUtils {

    public static void logDebug(String msg) {
        if (ClientCenter.isDebug()) Log.d("LZX_DEBUG", String.valueOf(msg));
    }
}
