/*
 * Posts a novel-list request to the API and reports the result back to the view, but only while
 * canInvokingAct is set. A progress dialog opens for each call and closes when that call finishes.
 * Results and errors are passed on only for the newest call.
 */
package com.lzx.sdk.reader_business.ui.category3.category3;

import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.http.response_entity.NovelRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class Category3Presenter extends BasePresenterImpl<Category3Contract.View> implements Category3Contract.Presenter {
    /**
     * Number of the latest request. An answer to an earlier one, e.g. a page of the filter before
     * the last change, is dropped.
     */
    private int latest;

    @Override
    public void requestNovelList(CategoryNovelListReq data) {
        // Numbering each call lets the callbacks below tell whether a newer request was sent in
        // the meantime.
        final int call = ++latest;
        if (canInvokingAct) {
            mView.showHttpDialog();
        }
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryNovelByClassId, data, new ZXHttpResponseV2<NovelRes>() {
            @Override
            public void onFailure(String errCode, String msg) {
                if (canInvokingAct && call == latest) {
                    mView.handlerHttpError(errCode, msg);
                    mView.onNoMore();
                }
            }

            @Override
            public void onSuccess(NovelRes res) {
                if (canInvokingAct && call == latest) {
                    mView.refreshView(res.getData().getList());
                    // A null list or a page shorter than 20, the fragment's page size, marks the
                    // end. A page of 20 items may be followed by more, while a page of 13 stops
                    // paging.
                    if (res.getData().getList() == null || res.getData().getList().size() < 20) {
                        mView.onNoMore();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish does not check latest, so a superseded call still cancels the dialog it
                // opened.
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });

    }
}
