/*
 * Encodes a Bitmap as JPEG bytes at quality 90.
 */
package com.lzx.basecomponent.component.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        // Recycling happens only after compress has written the bytes; afterwards the caller must
        // not use the bitmap.
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
