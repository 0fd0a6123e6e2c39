/*
 * Declares the home columns screen's contract: the presenter loads the column list and region
 * data, and the screen receives the columns through refresh.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import com.lzx.sdk.reader_business.entity.HomeColumBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class HomeColumContract {
    interface View extends BaseView {
        void refresh(List<HomeColumBean> data);
    }

    interface Presenter extends BasePresenter<View> {
        void requestHomeColums();

        void requestRegionData();
    }
}
