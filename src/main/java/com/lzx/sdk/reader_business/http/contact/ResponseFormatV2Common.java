/*
 * V2 envelope whose data is kept as a raw string, returned unchanged by getData.
 */
package com.lzx.sdk.reader_business.http.contact;

public class ResponseFormatV2Common extends ResponseFormatV2 {
    private String data;

    public String getData() {
        return data;
    }
}
