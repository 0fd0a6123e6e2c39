package com.lzx.sdk.reader_widget.event;

import java.util.List;

/**
 * Row of table COLL_BOOK_BEAN (CollBookBeanDao); bookChapters is not stored.
 */
public class CollBookBean {
    /**
     * CollBookManager.getCollBook loads by this key. CachedChapterPageLoader also joins it with a
     * chapter name to find that chapter's cache file.
     */
    private String _id;
    private String title;
    private String author;
    private String cover;
    private String copyRightNotice;
    /**
     * The getter is getIsLocal, not isLocal.
     */
    private boolean isLocal;
    /**
     * CachedChapterPageLoader.setBookData loops over this list, so it must be set first. Since it
     * is not stored, a book read back through CollBookManager needs its chapters set again.
     */
    private List<BookChapterBean> bookChapters;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCopyRightNotice() {
        return copyRightNotice;
    }

    public void setCopyRightNotice(String copyRightNotice) {
        this.copyRightNotice = copyRightNotice;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
