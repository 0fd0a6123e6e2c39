/*
 * Sends one JSON POST carrying the level-2 id and routes the answer to the attached screen. A
 * progress dialog opens before the call and is closed in onFinish, a list reaches refreshLv2 with
 * no title, and failures go to handlerHttpError with their code and message. Each callback first
 * checks canInvokingAct, so a screen destroyed while the request runs is left alone.
 */
package com.lzx.sdk.reader_business.ui.category3;

import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_presenter.JsonBody;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

/**
 * Loads the child categories of one level-2 category; the tabs are built only from a non-empty list.
 */
public class Category3Presenter extends BasePresenterImpl<Category3Contract.View> implements Category3Contract.Presenter {

    @Override
    public void requestLv3(String category2Id) {
        mView.showHttpDialog();
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryLowerClassify, new LowerClassifyJson(category2Id), new ZXHttpResponseV2<ClassifyRes>() {
            @Override
            public void onSuccess(ClassifyRes res) {
                // A null or empty list leaves the screen as it was, and no error is reported for
                // it.
                if (canInvokingAct && res.getData() != null && res.getData().getList() != null
                        && res.getData().getList().size() > 0) {
                    mView.refreshLv2(null, res.getData().getList());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                }
            }

            @Override
            public void onFinish() {
                // The base onFinish runs before the dialog is closed.
                super.onFinish();
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    /**
     * Request body holding the id passed to requestLv3 in its classifyId field.
     */
    class LowerClassifyJson implements JsonBody {
        String classifyId;

        LowerClassifyJson(String classifyId) {
            this.classifyId = classifyId;
        }
    }
}
