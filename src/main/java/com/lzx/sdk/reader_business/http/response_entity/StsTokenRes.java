/*
 * Response whose data carries three strings: an access key id, its secret and a security token.
 * getData returns that object, or null if unset, and each getter returns its field unchanged.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class StsTokenRes extends ResponseFormatV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
