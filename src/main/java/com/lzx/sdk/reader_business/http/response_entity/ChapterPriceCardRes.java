/*
 * V2 envelope whose data is the list of price cards itself. There is no DataBean wrapper, unlike
 * ClassifyRes and ChapterListV2Res.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ChapterPriceCardBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class ChapterPriceCardRes extends ResponseFormatV2 {
    private List<ChapterPriceCardBean> data;

    public List<ChapterPriceCardBean> getData() {
        return data;
    }
}
