package com.lzx.sdk.reader_widget.utils;

public class StringUtils {

    /**
     * Ends an indented paragraph with "\n", the mark PageLoader draws paragraph spacing after.
     */
    public static String addIndent(String paragraph) {
        return paragraph + "\n";
    }
}
