/*
 * Read-only order record: cover URL, pname, chapter text, modification time, amount and order
 * type, all without setters.
 */
package com.lzx.sdk.reader_business.entity;

public class PayOrderBean {
    private String coverUrl;
    private String pname;
    private String chapter;
    private long modifiedTime;
    /**
     * A whole-number int. This class fixes no unit or currency for it.
     */
    private int amount;
    private int orderType;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPname() {
        return pname;
    }

    public String getChapter() {
        return chapter;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getAmount() {
        return amount;
    }

    public int getOrderType() {
        return orderType;
    }
}
