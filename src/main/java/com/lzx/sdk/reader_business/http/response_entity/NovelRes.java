/*
 * Response whose data is an object wrapping the Novel list under list, so callers read
 * getData().getList(); either level can be null if unset.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class NovelRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Novel> list;

        public List<Novel> getList() {
            return list;
        }
    }
}
