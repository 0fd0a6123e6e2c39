package com.lzx.sdk.reader_business.ui.readhistoryact;

import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * Pairs the reading-history view, which redraws from a list of history entries, with a presenter
 * that loads the history or deletes all of it.
 */
public class ReadHistoryActContract {
    interface View extends BaseView {
        void refreshView(List<NovelHistoryBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void requestHistroy();

        void deleteAllHistory();
    }
}
