/*
 * Singleton that reads and writes reading positions through the BookRecordBeanDao of the shared
 * DaoDbHelper session, keyed by book id.
 */
package com.lzx.sdk.reader_widget.record;

import com.db.reader_main.gen.BookRecordBeanDao;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.event.BookRecordBean;

/**
 * Reading positions, one BOOK_RECORD_BEAN row per book.
 */
public class BookRecordManager {
    private static final BookRecordManager INSTANCE = new BookRecordManager();

    public static BookRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * The DAO is fetched from the session on every call, so this class keeps no database state of
     * its own.
     */
    private BookRecordBeanDao dao() {
        return DaoDbHelper.getInstance().getSession().getBookRecordBeanDao();
    }

    /**
     * Null when the book has no saved position.
     */
    public BookRecordBean getRecord(String bookId) {
        return dao().load(bookId);
    }

    public void save(BookRecordBean record) {
        // insertOrReplace: a second save for the same bookId overwrites the earlier position.
        dao().insertOrReplace(record);
    }
}
