/*
 * Formats messages, but log has an empty body, so nothing is output.
 */
package com.lzx.advert_module.util;

public class AdLog2 {

    // 日志输出已关闭
    public static void log(String tag, String msg) {
    }

    public static void logFormatted(String format, Object... args) {
        log("lzx-adClient", String.format(format, args));
    }
}
