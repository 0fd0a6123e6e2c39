package com.lzx.sdk.reader_business.utils.image;

import android.graphics.Bitmap;

public class ImageCompressUtils {

    /**
     * A RGB_565 copy (half the memory of ARGB_8888); the bitmap itself if it is one already or
     * cannot be copied.
     */
    public static Bitmap compressToRgb565(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.RGB_565) return bitmap;
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
        return copy == null ? bitmap : copy;
    }
}
