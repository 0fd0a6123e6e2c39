/*
 * Read-only entry pairing an int action type with a string action value, plus a title and an icon
 * string. No field has a setter.
 */
package com.lzx.sdk.reader_business.entity;

public class MineBean {
    private int actionType;
    private String actionValue;
    private String title;
    private String icon;

    public int getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
