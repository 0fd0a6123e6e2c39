/*
 * Declares what the novel-list fragment and its presenter offer each other: the presenter fetches
 * a page for a request, and the view shows pages or stops paging.
 */
package com.lzx.sdk.reader_business.ui.category3.category3;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class Category3Contract {
    interface Presenter extends BasePresenter<View> {
        //请求	小说列表
        void requestNovelList(CategoryNovelListReq data);
    }

    interface View extends BaseView {
        void refreshView(List<Novel> list);

        void onNoMore();
    }
}
