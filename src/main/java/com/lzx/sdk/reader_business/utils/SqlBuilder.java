/*
 * Joins the given strings in order; a null part is appended as "null".
 */
package com.lzx.sdk.reader_business.utils;

public class SqlBuilder {

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
