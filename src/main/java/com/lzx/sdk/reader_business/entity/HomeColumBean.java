/*
 * Read-only pair of an int id and a name string, with no setters.
 */
package com.lzx.sdk.reader_business.entity;

public class HomeColumBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
