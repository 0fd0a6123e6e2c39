package com.lzx.reception;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.lzx.sdk.reader_business.account.ReaderSdk;

/**
 * The host's entry to the reader: route types for ReceptionParams and shortcuts.
 */
public class LZXReadSDKRute {
    /** Full store, its own Activity. */
    public static final int RUTE_MAIN_ACTIVITY = 1;
    /** Full store as a Fragment with bottom tabs. */
    public static final int RUTE_MAIN_FRAGMENT_BOTTOM = 2;
    /** A novel's detail page (sourceId = novel id). */
    public static final int RUTE_NOVEL_DETAIL = 3;
    /** Store home Fragment. */
    public static final int RUTE_BOOKSHOP = 4;
    /** Bookshelf Fragment. */
    public static final int RUTE_BOOKSHELF = 5;
    /** Bookshelf in its own Activity. */
    public static final int RUTE_BOOKSHELF_ACT = 6;
    /** Book stores Fragment. */
    public static final int RUTE_BOOKSTORES_FRAGMENT = 7;

    /**
     * The full store Fragment for this source (an empty Fragment when the SDK refuses).
     */
    public static Fragment createReadMainFragmentBottom(SourceType sourceType) {
        ReceptionParams params = new ReceptionParams();
        params.setReceptionType(RUTE_MAIN_FRAGMENT_BOTTOM);
        params.setSourceType(sourceType.getValue());
        return ReaderSdk.route(ReaderSdk.getContext(), params);
    }

    /**
     * Asks for the permissions the reader and its ads use: phone state, storage and location.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
