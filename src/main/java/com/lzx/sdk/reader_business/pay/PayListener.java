package com.lzx.sdk.reader_business.pay;

/**
 * Result of one H5 payment (ZFBPayDialog); code is the dialog's last state (ZFBPayDialog.WHAT_*).
 */
public interface PayListener {
    void onStart();

    void onFailed(int code);

    void onSuccess();
}
