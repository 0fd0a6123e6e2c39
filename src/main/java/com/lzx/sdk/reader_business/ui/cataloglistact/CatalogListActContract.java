/*
 * Declares what a chapter-list screen and its presenter offer each other: a request by novel id
 * and user id, and a refresh with the chapters.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class CatalogListActContract {
    interface View extends BaseView {
        void refreshView(List<NovelChapterBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void requestNovelInfo(String novelId, String uid);
    }
}
