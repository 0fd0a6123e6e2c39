/*
 * Defines the two roles for one home-page column. The presenter's requestColum fetches a column by
 * id. The view receives that column's banners, menu items and topic blocks, and gets onShowData
 * when a load succeeds.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class ColumItemContract {
    interface View extends BaseView {

        void showBanner(List<BannerBean> beansList);

        void showMenu(List<MultiBlockBean> adapterData);

        void showBlock(List<TopicBlock> adapterData);

        void onShowData();
    }

    interface Presenter extends BasePresenter<View> {

        void requestColum(String columId);
    }
}
