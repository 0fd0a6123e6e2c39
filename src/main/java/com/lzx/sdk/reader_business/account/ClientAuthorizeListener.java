package com.lzx.sdk.reader_business.account;

/**
 * Answer of LoginHelper.requestUserInfo, on the main thread.
 */
public interface ClientAuthorizeListener {

    void onSuccess(String uid);

    void onFailed(String errInfo);

    /**
     * A real user is needed but only the guest is signed in.
     */
    void onPermissionMissing();
}
