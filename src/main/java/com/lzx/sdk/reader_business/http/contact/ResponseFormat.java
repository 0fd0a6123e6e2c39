/*
 * Holds only the status fields. errcode is a primitive int, so an instance whose errcode was never
 * set reads 0, the success value.
 */
package com.lzx.sdk.reader_business.http.contact;

/**
 * V1 envelope: {"errcode":0,"errmsg":"...","data":...}; errcode 0 is success.
 */
public class ResponseFormat {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
