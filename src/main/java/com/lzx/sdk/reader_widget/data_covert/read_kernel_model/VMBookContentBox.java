/*
 * Pairs a novel's detail with its chapter list so both travel as one object. Either may be null
 * until set, and the getters return the stored objects themselves.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

public class VMBookContentBox {
    private NovelDetailBean novelDetailBean;
    private BookChaptersBean bookChaptersBean;

    public NovelDetailBean getNovelDetailBean() {
        return novelDetailBean;
    }

    public void setNovelDetailBean(NovelDetailBean novelDetailBean) {
        this.novelDetailBean = novelDetailBean;
    }

    public BookChaptersBean getBookChaptersBean() {
        return bookChaptersBean;
    }

    public void setBookChaptersBean(BookChaptersBean bookChaptersBean) {
        this.bookChaptersBean = bookChaptersBean;
    }
}
