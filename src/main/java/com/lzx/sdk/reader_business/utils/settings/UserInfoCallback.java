/*
 * Receives either the loaded user or a failure message from a user info query.
 */
package com.lzx.sdk.reader_business.utils.settings;

import com.lzx.sdk.reader_business.entity.UserInfo;

public interface UserInfoCallback {
    void success(UserInfo userInfo);
    void failed(String msg);
}
