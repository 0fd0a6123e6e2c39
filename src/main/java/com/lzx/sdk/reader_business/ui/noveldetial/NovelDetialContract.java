/*
 * Declares the view/presenter pair for the novel detail screen. The presenter requests the user
 * id, novel details, recommendations, and collect or uncollect actions, and each result returns
 * through the matching View refresh method.
 */
package com.lzx.sdk.reader_business.ui.noveldetial;

import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class NovelDetialContract {

	interface View extends BaseView {

		void refreshView(Novel novel);

		void refreshRecommend(List<Novel> recommendList);

		void refreshCollect(boolean isSuccess);

		void refreshDelete(boolean isSuccess);

		/**
		 * The presenter passes a null uid whenever isSuccess is false.
		 */
		void refreshUid(boolean isSuccess, String uid);

	}

	interface Presenter extends BasePresenter<NovelDetialContract.View> {
		void requestUid(LoginHelper loginHelper);

		void requestNovelInfo(String uid, String novelId);

		void requestRecommend(String novelType);

		void changeRecommend();

		void requestCollect(String uid, String novelId);

		void deleteCollect(String uid, String ids);
	}
}
