/*
 * V2 envelope whose data parses into one AdConfigBean. getData returns the stored field, which
 * stays null if it was never filled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class AdConfigRes extends ResponseFormatV2 {
    private AdConfigBean data;

    public AdConfigBean getData() {
        return data;
    }
}
