/*
 * Read-only entry pairing an int type with an icon string and a name, with no setters.
 */
package com.lzx.sdk.reader_business.entity;

public class PayMethod {
    private int type;
    private String icon;
    private String name;

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
