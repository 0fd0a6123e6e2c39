/*
 * Read-only match entry holding only a title string, with no setter.
 */
package com.lzx.sdk.reader_business.entity;

public class TextMatchBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
