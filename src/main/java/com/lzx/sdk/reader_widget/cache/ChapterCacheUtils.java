package com.lzx.sdk.reader_widget.cache;

import com.lzx.sdk.reader_business.utils.Md5Util;
import com.lzx.sdk.reader_business.account.ReaderSdk;

import java.io.File;

/**
 * Chapter texts live in the app's cache dir, one file per book and chapter title:
 * cache/book/&lt;bookId&gt;/&lt;md5 of title&gt;.txt.
 */
public class ChapterCacheUtils {

    public static File getChapterFile(String bookId, String title) {
        File bookDir = new File(ReaderSdk.getContext().getCacheDir(), "book" + File.separator + bookId);
        return new File(bookDir, Md5Util.md5(title) + ".txt");
    }

    public static boolean isChapterCached(String bookId, String title) {
        return getChapterFile(bookId, title).exists();
    }
}
