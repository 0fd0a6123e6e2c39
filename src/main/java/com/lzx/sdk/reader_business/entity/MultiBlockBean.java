/*
 * Mutable entry with a title, desc, cover URL and an action type/value pair. Every field but desc
 * has a setter, so desc stays null unless something outside this class fills it.
 */
package com.lzx.sdk.reader_business.entity;

public class MultiBlockBean {
    private String title;
    private String desc;
    private String coverUrl;
    /**
     * A primitive int, so an entry whose type was never set reads 0.
     */
    private int actionType;
    private String actionValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
