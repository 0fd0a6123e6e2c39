/*
 * Shows a short toast, using ReaderSdk's context unless one is passed. A null context or an empty
 * message shows nothing.
 */
package com.lzx.sdk.reader_business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzx.sdk.reader_business.account.ReaderSdk;

public class ToastUtils {

    public static void showToast(String msg) {
        showToast(msg, ReaderSdk.getContext());
    }

    public static void showToast(String msg, Context context) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // Using the application context keeps the toast from holding on to an activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
