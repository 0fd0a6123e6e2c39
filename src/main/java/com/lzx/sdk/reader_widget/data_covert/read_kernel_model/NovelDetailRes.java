/*
 * Response whose data field is one novel's detail; it may be null.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class NovelDetailRes extends ResponseFormatV2 {
    private NovelDetailBean data;

    public NovelDetailBean getData() {
        return data;
    }
}
