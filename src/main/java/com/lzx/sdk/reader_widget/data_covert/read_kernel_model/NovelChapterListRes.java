/*
 * Response whose data holds a chapter list and a total price, on top of ResponseFormatV2. The
 * getters return fields as stored, so data, the list and the price may each be null.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class NovelChapterListRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NovelChapterBean> novelChapterList;
        private Integer totalPrice;

        public List<NovelChapterBean> getNovelChapterList() {
            return novelChapterList;
        }

        public Integer getTotalPrice() {
            return totalPrice;
        }
    }
}
