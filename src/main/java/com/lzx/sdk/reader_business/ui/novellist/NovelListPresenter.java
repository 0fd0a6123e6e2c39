/*
 * Fetches one page of novels for a classification by posting a NovelListJson body to the v2
 * by-class endpoint, with a progress dialog shown meanwhile. A successful response hands its list
 * to the view's refreshView, a failure calls noDataOrError, and onFinish dismisses the dialog.
 * Each of these view calls is made only when canInvokingAct is set.
 */
package com.lzx.sdk.reader_business.ui.novellist;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_presenter.JsonBody;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class NovelListPresenter extends
		BasePresenterImpl<NovelListContract.View> implements
		NovelListContract.Presenter {

	@Override
	public void requestNovelList(int currentPage, int pageSize, int classIfyId) {
		mView.showHttpDialog();
		// The constructor order is classifyId, currentPage, pageSize, which differs from this
		// method's parameter order.
		NovelListJson requestJson = new NovelListJson(classIfyId, currentPage, pageSize);
		RequestFormatV2 rq = new RequestFormatV2();
		TbHttpUtils
		.getHttpApi()
		.postJson(ZXApi.v2_get_queryNovelByClassId,
				requestJson, 
						new ZXHttpResponseV2<NovelRes>() {

							@Override
							public void onSuccess(NovelRes novelRes) {
								if(canInvokingAct){
									mView.refreshView(novelRes.getData().getList());
								}
							}

							@Override
							public void onFailure(String code, String msg) {
								if(canInvokingAct){
									mView.noDataOrError();
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								if(canInvokingAct){
									mView.cancelHttpDialog();
								}
							}
						});
	}

	/**
	 * Request body holding the classification id, the page number (the activity starts at 1) and
	 * the page size.
	 */
	class NovelListJson implements JsonBody{
		int classifyId;
		int currentPage;
		int pageSize;

		public NovelListJson(int classifyId, int currentPage, int pageSize) {
			this.classifyId = classifyId;
			this.currentPage = currentPage;
			this.pageSize = pageSize;
		}

		public int getClassifyId() {
			return classifyId;
		}

		public void setClassifyId(int classifyId) {
			this.classifyId = classifyId;
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

	}
}
