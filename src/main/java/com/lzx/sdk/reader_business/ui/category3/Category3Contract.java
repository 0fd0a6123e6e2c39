/*
 * Declares the level-3 category screen's contract: the presenter asks for the children of a
 * level-2 category id, and the screen shows them.
 */
package com.lzx.sdk.reader_business.ui.category3;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class Category3Contract {
    interface View extends BaseView {
        /**
         * Category3Presenter passes null as the title.
         */
        void refreshLv2(String title, List<ClassifyBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void requestLv3(String category2Id);
    }
}
