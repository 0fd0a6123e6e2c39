/*
 * Read-only novel summary with id, title, cover, author, introduction, classify name, finish flag
 * and text count. There are no setters.
 */
package com.lzx.sdk.reader_business.entity;

public class NovelV2Bean {
    /**
     * A boxed Long, so getId can return null, while the int fields below read 0 when absent.
     */
    private Long id;
    private String title;
    private String coverUrl;
    private String author;
    private String introduction;
    private String classifyName;
    private int isFinish;
    private int textCount;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getTextCount() {
        return textCount;
    }
}
