/*
 * Declares the book store page's view and presenter contract: the presenter fetches column data,
 * and the view receives banners, menu entries and topic blocks separately, plus onShowData once
 * loading succeeds.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class BookStoresContract {


    interface View extends BaseView {

        void showBanner(List<BannerBean> bannerColums);

        void showMenu(List<MultiBlockBean> globalMenus);

        void showBlock(List<TopicBlock> topicBlocks);

        void onShowData();
    }


    interface Presenter extends BasePresenter<View> {

        void requestColum();
    }

}
