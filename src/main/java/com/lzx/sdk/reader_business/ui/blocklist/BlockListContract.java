/*
 * Pairs the block list screen with its presenter: the presenter requests a page, and the view
 * receives either the result or a no-data/error signal.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class BlockListContract {

    interface View extends BaseView {
        /**
         * The activity casts the object to NovelRankRes.
         */
        void refreshView(Object object);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<View> {
        void requestNovelList(String blockId, int defaultBlock, int page);
    }
}
