/*
 * Response holding a RegionBean list in the ResponseFormatV2 envelope; getData returns that field
 * as set, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class RegionBeanRes extends ResponseFormatV2 {
    private List<RegionBean> data;

    public List<RegionBean> getData() {
        return data;
    }
}
