/*
 * V2 envelope whose data is a single ChapterPriceBean object, returned unchanged and null if never
 * filled.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ChapterPriceBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class ChapterPriceRes extends ResponseFormatV2 {
    private ChapterPriceBean data;

    public ChapterPriceBean getData() {
        return data;
    }
}
