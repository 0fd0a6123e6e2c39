/*
 * One chapter as the page loader and catalogue use it: a fixed id, name and content link, plus a
 * pay state and a selection flag that can change in place.
 */
package com.lzx.sdk.reader_widget.page;

/**
 * A chapter of the open book. payState: 0 paid, 1 free, 2 bought.
 */
public class ChapterBean {
    private final Integer chapterId;
    /**
     * CachedChapterPageLoader names each chapter's cache file by this name together with the book
     * id.
     */
    private final String chapterName;
    private final String link;
    /**
     * Only 0 counts as locked in isLocked. setPayState changes this on the same object, without
     * rebuilding the chapter list.
     */
    private int payState;
    private boolean selected;

    /**
     * CachedChapterPageLoader passes BookChapterBean.getIsFree() as payState.
     */
    public ChapterBean(Integer chapterId, String chapterName, String link, int payState) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.link = link;
        this.payState = payState;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * The query URL of the chapter's content.
     */
    public String getLink() {
        return link;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * Paid and not bought.
     */
    public boolean isLocked() {
        return payState == 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
