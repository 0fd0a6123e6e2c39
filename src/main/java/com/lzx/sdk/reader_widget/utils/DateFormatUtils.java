package com.lzx.sdk.reader_widget.utils;

import com.lzx.sdk.reader_business.account.ReaderSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static String getString(int resId) {
        return ReaderSdk.getContext().getString(resId);
    }

    /**
     * Millis since the epoch in the given SimpleDateFormat pattern, in the default time zone.
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
