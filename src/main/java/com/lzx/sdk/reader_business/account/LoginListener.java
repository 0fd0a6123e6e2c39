/*
 * Callbacks for the confirm and cancel buttons of LoginHelper's login dialog.
 */
package com.lzx.sdk.reader_business.account;

public interface LoginListener {
    public void onConfirm();
    public void onCancel();
}
