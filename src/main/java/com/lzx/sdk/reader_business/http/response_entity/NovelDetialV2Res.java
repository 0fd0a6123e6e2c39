/*
 * Response holding a single Novel in the ResponseFormatV2 envelope; getData returns it, or null if
 * unset.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class NovelDetialV2Res extends ResponseFormatV2 {
    private Novel data;

    public Novel getData() {
        return data;
    }
}
