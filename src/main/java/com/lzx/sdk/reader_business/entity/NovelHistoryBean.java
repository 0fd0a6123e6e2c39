/*
 * Mutable history record holding a subset of Novel's fields under the same names, plus updateTime,
 * each with a getter and setter that store and return the value unchanged. Because the names
 * match, copying a Novel into a history record maps field by field, though no copy code lives
 * here. No field is validated, so counts or times can hold any value a caller sets.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * Row of table NOVEL_HISTORY_BEAN (NovelHistoryBeanDao), keyed by the novel id.
 */
public class NovelHistoryBean {
    /**
     * A boxed Long separate from novelId. It starts null, and getId returns null until setId runs.
     */
    private Long id;
    private Long novelId;
    private String title;
    private String coverUrl;
    private String author;
    private String introduction;
    private String copyright;
    private int chapterCount;
    /**
     * A boxed Long that may be null, independent of updateTime below. Setting one never updates
     * the other.
     */
    private Long utime;
    private int novelType;
    private int status;
    private int isFinish;
    /**
     * A primitive long, so a record whose time was never set reads 0 and would sort before every
     * real time.
     */
    private long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNovelId() {
        return novelId;
    }

    public void setNovelId(Long novelId) {
        this.novelId = novelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public Long getUtime() {
        return utime;
    }

    public void setUtime(Long utime) {
        this.utime = utime;
    }

    public int getNovelType() {
        return novelType;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
