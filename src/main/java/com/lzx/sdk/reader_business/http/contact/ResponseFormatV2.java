/*
 * Adds the string code and msg on top of the inherited errcode and errmsg, so one parsed body
 * exposes both status styles.
 */
package com.lzx.sdk.reader_business.http.contact;

/**
 * V2 envelope: {"code":"200","msg":"...","data":...}; code "200" is success.
 */
public class ResponseFormatV2 extends ResponseFormat {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
