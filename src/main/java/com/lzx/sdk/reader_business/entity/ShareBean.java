/*
 * Mutable share payload of eight string fields: novel id and name, cover, desc, chapter id and
 * name, sign and uid. Each is stored exactly as passed.
 */
package com.lzx.sdk.reader_business.entity;

public class ShareBean {
    /**
     * A String here, unlike Novel's Long novelId, so filling it from a Novel needs a conversion
     * such as String.valueOf.
     */
    private String novelId;
    private String novelName;
    private String coverUrl;
    private String desc;
    private String chapterId;
    private String chapterName;
    /**
     * sign and uid are stored as given. This class neither computes the sign nor checks it against
     * the other fields.
     */
    private String sign;
    private String uid;

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
