package com.lzx.sdk.reader_widget.page;

import com.lzx.sdk.reader_widget.cache.ChapterCacheUtils;
import com.lzx.sdk.reader_widget.event.BookChapterBean;
import com.lzx.sdk.reader_widget.event.CollBookBean;
import com.lzx.sdk.reader_widget.utils.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages the chapter texts that ChapterPurchaseViewModel caches as files. It builds the chapter list
 * from the book and asks the listener (onChapterListReadyAt) for the texts of the chapter it opens
 * and of the next one. A locked chapter is cached as its price mark ("@#&price@#&"); such a chapter
 * is asked for again whenever it is entered, as it may be bought by then.
 */
public class CachedChapterPageLoader extends PageLoader {
    private static final String PRICE_MARK = "@#&";

    public CachedChapterPageLoader(PageView pageView) {
        super(pageView);
    }

    /**
     * Loading the book again (after a purchase) keeps the reading position and reloads the chapter.
     */
    @Override
    public void setBookData(CollBookBean collBookBean, int bottomMode, int price, String corner) {
        saveRecord();
        super.setBookData(collBookBean, bottomMode, price, corner);
        mChapterList = new ArrayList<>();
        for (BookChapterBean chapter : collBookBean.getBookChapters()) {
            mChapterList.add(new ChapterBean(chapter.getChapterId(), chapter.getTitle(), chapter.getLink(), chapter.getIsFree()));
        }
        if (mPageListener != null) mPageListener.onChapterListReady(mChapterList);
        if (!mChapterList.isEmpty()) switchChapter(chapterIndex);
    }

    @Override
    public void switchChapter(int pos) {
        super.switchChapter(pos);
        requestChapters(pos);
    }

    @Override
    boolean loadPrevChapter() {
        if (chapterIndex > 0 && !isReadable(chapterIndex - 1)) {
            switchChapter(chapterIndex - 1);
            return false;
        }
        if (!super.loadPrevChapter()) return false;
        requestChapters(chapterIndex);
        return true;
    }

    @Override
    boolean loadNextChapter() {
        if (chapterIndex + 1 < mChapterList.size() && !isReadable(chapterIndex + 1)) {
            switchChapter(chapterIndex + 1);
            return false;
        }
        if (!super.loadNextChapter()) return false;
        requestChapters(chapterIndex);
        return true;
    }

    /**
     * Asks for the texts of the chapter at pos and the next one, dropping cached price marks.
     */
    private void requestChapters(int pos) {
        List<ChapterBean> chapters = new ArrayList<>(mChapterList.subList(pos, Math.min(pos + 2, mChapterList.size())));
        for (ChapterBean chapter : chapters) {
            File file = chapterFile(chapter);
            if (isPriceMark(file)) file.delete();
        }
        if (mPageListener != null) mPageListener.onChapterListReadyAt(chapters, pos);
    }

    private File chapterFile(ChapterBean chapter) {
        return ChapterCacheUtils.getChapterFile(mCollBook.get_id(), chapter.getChapterName());
    }

    private boolean isReadable(int pos) {
        File file = chapterFile(mChapterList.get(pos));
        return file.exists() && !isPriceMark(file);
    }

    private boolean isPriceMark(File file) {
        if (!file.exists()) return false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return line != null && line.startsWith(PRICE_MARK);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Null while the chapter's text is not cached. Also runs on an io thread (preloadNext).
     */
    @Override
    protected List<PageEntry> loadPageList(int pos) {
        ChapterBean chapter = mChapterList.get(pos);
        File file = chapterFile(chapter);
        if (!file.exists()) return null;
        try {
            return loadPages(chapter, new BufferedReader(new FileReader(file)), pos);
        } catch (IOException e) {
            return null;
        }
    }
}
