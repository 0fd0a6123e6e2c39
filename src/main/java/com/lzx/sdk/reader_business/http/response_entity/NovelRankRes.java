/*
 * Response holding a Novel list directly as data in the ResponseFormatV2 envelope; getData returns
 * it, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class NovelRankRes extends ResponseFormatV2 {
    private List<Novel> data;

    public List<Novel> getData() {
        return data;
    }
}
