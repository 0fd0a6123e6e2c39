/*
 * Declares the contract for one rank list page: the presenter fetches a list for a channel and
 * type, and the view gets that list back with both values.
 */
package com.lzx.sdk.reader_business.ui.ranklistact.rankitem;

import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class RankItemContract {
    interface View extends BaseView {
        void refreshView(int channel, int type, List<NovelV2Bean> list);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<View> {
        void reqNovelRankList(int channel, int type);

    }
}
