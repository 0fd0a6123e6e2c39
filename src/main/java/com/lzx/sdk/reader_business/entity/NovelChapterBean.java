/*
 * Chapter entry whose int id and chapter text are read-only here. Only isFree can change, through
 * setIsFree.
 */
package com.lzx.sdk.reader_business.entity;

public class NovelChapterBean {
    private int id;
    private String chapter;
    private int isFree;

    public int getId() {
        return id;
    }

    public String getChapter() {
        return chapter;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
