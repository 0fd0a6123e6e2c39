/*
 * Callbacks a loader uses to report a book's detail and chapter list, the end of loading, an error
 * message, and when to show or hide a loading indicator.
 */
package com.lzx.sdk.reader_widget.data_covert.i;

import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.BookChaptersBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelDetailBean;

/**
 * Results of ChapterPurchaseViewModel's loads, on the main thread.
 */
public interface IBookChapters {

    void bookChapters(NovelDetailBean novelDetail, BookChaptersBean chapterBook);

    void finishChapters();

    void errorChapters(String error);

    void showLoading();

    void stopLoading();
}
