/*
 * Response holding a NovelV2Bean list in the ResponseFormatV2 envelope; getData returns that field
 * as set, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class NovelListV2Res extends ResponseFormatV2 {
    private List<NovelV2Bean> data;

    public List<NovelV2Bean> getData() {
        return data;
    }
}
