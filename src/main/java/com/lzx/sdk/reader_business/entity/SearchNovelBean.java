package com.lzx.sdk.reader_business.entity;

/**
 * Search word kept in table SEARCH_NOVEL_BEAN (SearchNovelBeanDao); handed to the host as JSON.
 */
public class SearchNovelBean {
    private Long id;
    private String name;
    private long cTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCTime() {
        return cTime;
    }

    public void setCTime(long cTime) {
        this.cTime = cTime;
    }
}
