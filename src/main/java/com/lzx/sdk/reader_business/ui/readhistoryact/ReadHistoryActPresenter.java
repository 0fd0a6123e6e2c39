/*
 * Reads and clears the reading history stored in the local database, using the session from
 * DaoDbHelper. requestHistroy queries every entry sorted by update time, newest first, and passes
 * the list straight to the view on the calling thread. deleteAllHistory removes every stored
 * history entry.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import com.db.reader_main.gen.NovelHistoryBeanDao;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;

import java.util.List;

public class ReadHistoryActPresenter extends BasePresenterImpl<ReadHistoryActContract.View> implements ReadHistoryActContract.Presenter{

    @Override
    public void requestHistroy() {
        List<NovelHistoryBean> list = DaoDbHelper.getInstance().getSession().getNovelHistoryBeanDao().queryBuilder().orderDesc(NovelHistoryBeanDao.Properties.UpdateTime).list();
        mView.refreshView(list);
    }

    @Override
    public void deleteAllHistory() {
        DaoDbHelper.getInstance().getSession().deleteAll(NovelHistoryBean.class);
    }
}
