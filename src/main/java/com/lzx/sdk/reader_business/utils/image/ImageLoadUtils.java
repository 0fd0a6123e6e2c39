/*
 * Loads remote images into ImageViews through Glide, picking the request manager from whatever
 * owner is passed. A load can apply no transformation, a centre crop with rounded corners, a
 * circle crop or a cheap blur. A separate helper recompresses a bitmap as JPEG to fit a size limit
 * and decodes it back. The blur transformation defines its own cache key and equality so Glide can
 * reuse cached blurred results.
 */
package com.lzx.sdk.reader_business.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * Image loading through Glide, with the SDK's cover shapes.
 */
public class ImageLoadUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        with(context).load(url).into(imageView);
    }

    /**
     * Centre-cropped with 4dp rounded corners (covers).
     */
    public static void loadRoundRect(Context context, ImageView imageView, String url) {
        // The radius is in pixels: 4dp on a density-2.5 screen gives exactly 10 px. The crop runs
        // before the rounding, so the corners land on the final frame.
        int radius = Math.round(4 * imageView.getResources().getDisplayMetrics().density);
        with(context).load(url).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).into(imageView);
    }

    /**
     * Cropped to a circle (avatars); owner is an Activity, a support Fragment or a Context.
     */
    public static void loadRound(Object owner, ImageView imageView, String url) {
        with(owner).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * A blurred background image.
     */
    public static void loadBlur(Context context, ImageView imageView, String url) {
        with(context).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation())).into(imageView);
    }

    /**
     * Lowers the JPEG quality step by step until the image fits maxKb (down to quality 10).
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 100, 90, … 10, which is at most nine retries. The size is compared in
        // whole kilobytes, so 205,721 bytes counts as 200 and passes a limit of 200. At quality 10
        // the loop stops whatever the size.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The result is a new bitmap that carries the JPEG losses; the input bitmap is not
        // changed.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static RequestManager with(Object owner) {
        // Only a support Fragment gets its own manager. Any other owner is cast to Context, so an
        // object that is neither throws ClassCastException.
        if (owner instanceof Fragment) return Glide.with((Fragment) owner);
        return Glide.with((Context) owner);
    }

    /**
     * Blurs by scaling down to 1/8 and back up with filtering.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final byte[] ID = "com.lzx.sdk.reader_business.utils.image.Blur".getBytes();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Dividing by 8 with a floor of 1 keeps even tiny images at least 1×1; for example,
            // 100×7 becomes 12×1. Filtered upscaling of that small copy to the target size smears
            // the detail, and that smearing is the blur.
            int width = Math.max(1, toTransform.getWidth() / 8);
            int height = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide mixes this into the disk cache key, so blurred results are stored apart from
            // unblurred ones of the same URL. Changing the blur itself needs a different ID, or
            // old entries are reused.
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // The transformation holds no settings, so all instances count as equal and share one
            // hash. This lets Glide treat them as the same transformation in its memory cache.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return BlurTransformation.class.hashCode();
        }
    }
}
