/*
 * Response whose data carries two strings, mweb_url and referer; getData returns that object, or
 * null if unset, and each getter returns its field unchanged.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class PayH5Res extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mweb_url;
        private String referer;

        public String getMweb_url() {
            return mweb_url;
        }

        public String getReferer() {
            return referer;
        }
    }
}
