/*
 * V2 envelope whose data object wraps the classify entries under list.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class ClassifyRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Reaching the entries takes getData().getList(), and either step can return null.
     */
    public static class DataBean {
        private List<ClassifyBean> list;

        public List<ClassifyBean> getList() {
            return list;
        }
    }
}
