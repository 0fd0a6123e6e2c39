/*
 * Response that carries one chapter's content and price under data, on top of the common
 * ResponseFormat fields. data and both of its values may be null.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

import com.lzx.sdk.reader_business.http.contact.ResponseFormat;

public class NovelChapterContentBean extends ResponseFormat {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private Integer price;

        public String getContent() {
            return content;
        }

        public Integer getPrice() {
            return price;
        }
    }
}
