/*
 * Mutable holder of a single search history name, with a plain getter and setter.
 */
package com.lzx.sdk.reader_business.entity;

public class SearchHistory {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
