/*
 * V2 envelope whose data is a plain string, returned unchanged by getData.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class ClientUserUidRes extends ResponseFormatV2 {
    private String data;

    public String getData() {
        return data;
    }
}
