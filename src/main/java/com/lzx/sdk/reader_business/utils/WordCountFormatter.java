/*
 * Formats a count below 10000 as plain "字" and larger ones in 万 with one decimal, using a dot
 * because of Locale.US.
 */
package com.lzx.sdk.reader_business.utils;

import java.util.Locale;

public class WordCountFormatter {

    /**
     * 9999 gives "9999字", 12345 gives "1.2万字".
     */
    public static String formatCount(int count) {
        if (count < 10000) return count + "字";
        return String.format(Locale.US, "%.1f万字", count / 10000f);
    }
}
