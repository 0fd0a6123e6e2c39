package com.lzx.sdk.reader_business.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lzx.sdk.reader_business.account.ReaderSdk;

public class UriPathUtils {

    /**
     * The host's own key, package name + ".fileprovider": the FileProvider authority and the key
     * handed to the ad manager.
     */
    public static String getAppKey() {
        return ReaderSdk.getPackageName2() + ".fileprovider";
    }

    /**
     * File path of a file or media-store Uri; null when it has none.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
