package com.lzx.sdk.reader_business.ui.search;

import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * Defines the search screen's MVP pair. The presenter loads hot words, reads and deletes the
 * stored keyword history, and runs a search. It answers through the view's three refresh
 * callbacks, one each for hot words, history and matching novels.
 */
public class SearchContract {
    interface View extends BaseView {
        void refreshHotWords(List<SearchHotBean> list);

        void refreshHistory(List<SearchNovelBean> list);

        void refreshResult(List<NovelV2Bean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void requestHotWords();

        void queryHistory();

        void deleteHistory(SearchNovelBean bean);

        void search(String keyword);
    }
}
