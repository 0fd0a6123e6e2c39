package com.lzx.sdk.reader_business.utils;

import android.webkit.URLUtil;

public class UrlUtils {

    /**
     * True for an http or https address.
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
