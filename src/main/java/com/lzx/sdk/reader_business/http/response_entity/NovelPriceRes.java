/*
 * Response whose data object pairs two amounts held as strings, novelMoney and userMoney; getData
 * returns that object, or null if unset, and DataBean's getters return the fields unchanged.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class NovelPriceRes extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String novelMoney;
        private String userMoney;

        public String getNovelMoney() {
            return novelMoney;
        }

        public String getUserMoney() {
            return userMoney;
        }
    }
}
