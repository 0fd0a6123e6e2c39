package com.lzx.sdk.reader_business.utils;

/**
 * Writes debug messages under one fixed tag through LogUtils, so only while debug mode is on.
 */
public class DebugUtils {

    public static void logDebug(String msg) {
        LogUtils.logDebug("LZX_DEBUG", msg);
    }
}
