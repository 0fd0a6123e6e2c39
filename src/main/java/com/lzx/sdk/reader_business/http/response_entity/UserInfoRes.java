/*
 * Response holding one UserInfo object as data; getData returns it, or null if unset.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class UserInfoRes extends ResponseFormatV2 {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
