/*
 * Response holding a PayMethod list in the ResponseFormatV2 envelope; getData returns that field
 * as set, or null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.PayMethod;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class PayMethodRes extends ResponseFormatV2 {
    private List<PayMethod> data;

    public List<PayMethod> getData() {
        return data;
    }
}
