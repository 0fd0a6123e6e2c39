/*
 * Plain holder for one chapter of a book: book id, link, title, numeric chapter id and free flag.
 * bookId can be set but not read back. chapterId and isFree are wrappers and may be null, so
 * unboxing them needs a check.
 */
package com.lzx.sdk.reader_widget.event;

public class BookChapterBean {
    private String bookId;
    private String link;
    private String title;
    private Integer chapterId;
    private Integer isFree;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }
}
