/*
 * Response holding a MineBean list in the ResponseFormatV2 envelope; getData returns that field as
 * set, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.MineBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class MineMenuRes extends ResponseFormatV2 {
    private List<MineBean> data;

    public List<MineBean> getData() {
        return data;
    }
}
