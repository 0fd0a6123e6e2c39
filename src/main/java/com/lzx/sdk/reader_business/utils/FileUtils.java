/*
 * Measures, formats and deletes files, starting from the cache directory of the SDK's stored
 * context. sizeOf and delete both walk directories recursively.
 */
package com.lzx.sdk.reader_business.utils;

import com.lzx.sdk.reader_business.account.ReaderSdk;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    /**
     * The application's cache directory, where chapter texts and images are kept.
     */
    public static String getCachePath() {
        return ReaderSdk.getContext().getCacheDir().getAbsolutePath();
    }

    public static long getCacheSize() {
        return sizeOf(new File(getCachePath()));
    }

    private static long sizeOf(File file) {
        // A file contributes its length; a directory, or a path that does not exist, sums its
        // children, which gives 0 when listFiles returns null.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.50KB", then MB and GB alike.
     */
    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB, so very large sizes show as thousands of GB; for example 1,572,864 bytes is
        // 1536 KB, which is divided once to 1.50MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(String path) throws IOException {
        delete(new File(path));
    }

    private static void delete(File file) throws IOException {
        // Children are deleted first because a directory can be removed only once it is empty;
        // listFiles is null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A path that is already gone is not an error; the first file that cannot be removed stops
        // the walk with an IOException.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
