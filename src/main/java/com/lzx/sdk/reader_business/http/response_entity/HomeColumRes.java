/*
 * Response holding a HomeColumBean list in the ResponseFormatV2 envelope; getData returns that
 * field as set, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.HomeColumBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class HomeColumRes extends ResponseFormatV2 {
    private List<HomeColumBean> data;

    public List<HomeColumBean> getData() {
        return data;
    }
}
