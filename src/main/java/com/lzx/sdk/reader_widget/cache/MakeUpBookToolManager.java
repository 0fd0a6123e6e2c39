/*
 * Writes a chapter's text as UTF-8 to the file ChapterCacheUtils derives from the book id and
 * title. It creates the book's directory first and replaces any earlier file. Failures are logged
 * and not reported to the caller.
 */
package com.lzx.sdk.reader_widget.cache;

import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_widget.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes chapter texts into the cache files ChapterCacheUtils names.
 */
public class MakeUpBookToolManager {
    private static final MakeUpBookToolManager INSTANCE = new MakeUpBookToolManager();

    public static MakeUpBookToolManager getInstance() {
        return INSTANCE;
    }

    public void saveChapterInfo(String bookId, String title, String content) {
        File file = ChapterCacheUtils.getChapterFile(bookId, title);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream fails
        // and that failure is logged.
        file.getParentFile().mkdirs();
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
        } catch (IOException e) {
            LogUtils.logWarn("saveChapterInfo %s", e.getMessage());
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }
}
