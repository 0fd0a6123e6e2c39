/*
 * Declares the novel list screen's contract: the presenter asks for one page of novels in a
 * category, and the screen receives the list or a no-data-or-error signal.
 */
package com.lzx.sdk.reader_business.ui.novellist;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class NovelListContract {
    interface View extends BaseView {
        void refreshView(List<Novel> list);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<View> {
        void requestNovelList(int currentPage, int pageSize, int classIfyId);
    }
}
