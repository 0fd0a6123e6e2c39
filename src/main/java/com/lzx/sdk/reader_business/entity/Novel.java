/*
 * Mutable record of one novel's catalog data, counters, reading state and shelf flags, with one
 * plain getter and setter per field that store and return the value unchanged. The boxed fields
 * (id, novelId, utime, collectStatus) start null, while the primitive ones start at 0 or false. A
 * caller can therefore tell an unset boxed value from zero, but cannot do so for a primitive one.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * Novel from the server and row of table NOVEL (NovelDao); checked is only the bookshelf edit mark and is not stored.
 */
public class Novel {
    /**
     * A boxed Long that is null until setId runs. Unboxing getId() into a long on a fresh object
     * throws NullPointerException.
     */
    private Long id;
    /**
     * Kept apart from id. Nothing in this class copies one into the other or keeps the two equal.
     */
    private Long novelId;
    private String title;
    private String coverUrl;
    private String author;
    /**
     * introduction and desc are two independent strings. Setting one leaves the other untouched.
     */
    private String introduction;
    private String desc;
    private String copyright;
    private String copyrightNotice;
    /**
     * Neither count is checked against the chapter list or against negative values. A never-set
     * count reads 0.
     */
    private int chapterCount;
    private int textCount;
    /**
     * Boxed and nullable, unlike readTime below, which is a primitive long reading 0 when unset.
     */
    private Long utime;
    private int novelType;
    private int status;
    private int isFinish;
    private int isFree;
    /**
     * Integer rather than int, so null (never set) stays distinct from 0.
     */
    private Integer collectStatus;
    /**
     * Stored as text, so any numeric use needs parsing by the caller.
     */
    private String score;
    private String sourceUrl;
    /**
     * The first chapter id is a String even though novelId is a Long, so a conversion is needed
     * when matching the two.
     */
    private String theFirstChapterId;
    private String theFirstChapterName;
    private String theLatestChapterName;
    /**
     * Defaults to false, so a newly built Novel reports not being on the shelf until
     * setInBookshelf(true).
     */
    private boolean inBookshelf;
    /**
     * A primitive long read and written as is. This class attaches no unit or clock to it.
     */
    private long readTime;
    /**
     * Defaults to false. The setter only stores the flag and starts no purchase itself.
     */
    private boolean autoPurchase;
    private boolean checked;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyrightNotice() {
        return copyrightNotice;
    }

    public void setCopyrightNotice(String copyrightNotice) {
        this.copyrightNotice = copyrightNotice;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getTextCount() {
        return textCount;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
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

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public Integer getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(Integer collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTheFirstChapterId() {
        return theFirstChapterId;
    }

    public void setTheFirstChapterId(String theFirstChapterId) {
        this.theFirstChapterId = theFirstChapterId;
    }

    public String getTheFirstChapterName() {
        return theFirstChapterName;
    }

    public void setTheFirstChapterName(String theFirstChapterName) {
        this.theFirstChapterName = theFirstChapterName;
    }

    public String getTheLatestChapterName() {
        return theLatestChapterName;
    }

    public void setTheLatestChapterName(String theLatestChapterName) {
        this.theLatestChapterName = theLatestChapterName;
    }

    public boolean getInBookshelf() {
        return inBookshelf;
    }

    public void setInBookshelf(boolean inBookshelf) {
        this.inBookshelf = inBookshelf;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public boolean getAutoPurchase() {
        return autoPurchase;
    }

    public void setAutoPurchase(boolean autoPurchase) {
        this.autoPurchase = autoPurchase;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
