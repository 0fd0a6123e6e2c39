/*
 * Response holding a SearchHotBean list in the ResponseFormatV2 envelope; getData returns that
 * field as set, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class SearchHotRes extends ResponseFormatV2 {
    private List<SearchHotBean> data;

    public List<SearchHotBean> getData() {
        return data;
    }
}
