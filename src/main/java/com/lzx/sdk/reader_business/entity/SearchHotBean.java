/*
 * Read-only hot-search entry holding a title and an int hot value, with no setters.
 */
package com.lzx.sdk.reader_business.entity;

public class SearchHotBean {
    private String title;
    private int hot;

    public String getTitle() {
        return title;
    }

    public int getHot() {
        return hot;
    }
}
