/*
 * Declares the bookshelf screen's view and presenter interfaces: the presenter queries the shelf,
 * deletes a list of books and requests recommendations, and the view receives the resulting lists
 * and the deletion-complete signal.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * 约定书架fragment的View和Presenter层；
 */
public class BookshelfContract {
    interface View extends BaseView {
        // 刷新View
        void refreshView(List<Novel> books);
        // 刷新推荐View
        void refreshRecommend(List<Novel> listBooks);
        // 批量删除完成
        void onDeleteComplete();
    }

    interface Presenter extends BasePresenter<View> {
        // 查询书架书籍
        void queryBookShelf();
        void deleteBooks(List<Novel> noveList) ;
        void reqRecommendBook();
    }
}
