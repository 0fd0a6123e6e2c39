package com.lzx.sdk.reader_widget.manager;

import com.db.reader_main.gen.CollBookBeanDao;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.event.CollBookBean;

/**
 * Books opened in the reader, one COLL_BOOK_BEAN row per book (its chapters are not stored).
 */
public class CollBookManager {
    private static final CollBookManager INSTANCE = new CollBookManager();

    public static CollBookManager getInstance() {
        return INSTANCE;
    }

    private CollBookBeanDao dao() {
        return DaoDbHelper.getInstance().getSession().getCollBookBeanDao();
    }

    /**
     * Null when the book was never opened.
     */
    public CollBookBean getCollBook(String bookId) {
        return dao().load(bookId);
    }

    public void saveCollBook(CollBookBean collBook) {
        dao().insertOrReplace(collBook);
    }

    public void removeBook(CollBookBean collBook) {
        dao().delete(collBook);
    }
}
