/*
 * Declares the category screens' contract: the presenter loads categories by level or the children
 * of one id, and the screen receives either a list or a signal that nothing usable came back.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class CategoryContract {
    public interface View extends BaseView {
        void refresh(List<ClassifyBean> list);

        void noDataOrError();
    }

    public interface Presenter extends BasePresenter<View> {
        void requesCategory(int level);

        // Child categories of one category (CategoryChildFragment).
        void requestLowerCategory(String classifyId);
    }
}
