/*
 * Bookmark record for one book: the chapter it marks, the text of that page's top line and a time
 * value. All are plain fields with a getter and setter each.
 */
package com.lzx.sdk.reader_widget.event;

/**
 * Row of table BOOK_MARK_BEAN (BookMarkBeanDao); id is assigned on insert.
 */
public class BookMarkBean {
    /**
     * Boxed Long, so it can stay null until the row is inserted.
     */
    private Long id;
    private String bookId;
    /**
     * Plain int, so it reads 0 when never set.
     */
    private int chapterPosition;
    private String topLineContent;
    private long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public String getTopLineContent() {
        return topLineContent;
    }

    public void setTopLineContent(String topLineContent) {
        this.topLineContent = topLineContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
