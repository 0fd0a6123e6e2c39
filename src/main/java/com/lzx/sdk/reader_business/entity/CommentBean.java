/*
 * Mutable holder of one comment: head cover, nikcName, text, creation time, praise count, praised
 * flag and rating. Each field has a getter and setter that store and return the value unchanged,
 * with no checks.
 */
package com.lzx.sdk.reader_business.entity;

public class CommentBean {
    private String headCover;
    private String nikcName;
    private String content;
    /**
     * A primitive long, so an unset date reads as 0, never null. This class does not fix its unit.
     */
    private long createDate;
    /**
     * Kept as text rather than a number, so callers format or parse it themselves.
     */
    private String praiseCount;
    /**
     * An int, not a boolean. This class gives its values no meaning and accepts any int.
     */
    private int isPraised;
    private float ratingScore;

    public String getHeadCover() {
        return headCover;
    }

    public void setHeadCover(String headCover) {
        this.headCover = headCover;
    }

    public String getNikcName() {
        return nikcName;
    }

    public void setNikcName(String nikcName) {
        this.nikcName = nikcName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public float getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }
}
