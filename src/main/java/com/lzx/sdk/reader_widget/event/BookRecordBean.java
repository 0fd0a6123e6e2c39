/*
 * Where reading stopped in one book: the book id, a chapter number and a page position within that
 * chapter. Each is a plain field with a getter and setter.
 */
package com.lzx.sdk.reader_widget.event;

/**
 * Reading position of a book, row of table BOOK_RECORD_BEAN (BookRecordBeanDao).
 */
public class BookRecordBean {
    /**
     * The row's key: BookRecordManager.getRecord loads a record by this id.
     */
    private String bookId;
    private int chapter;
    private int pagePos;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
