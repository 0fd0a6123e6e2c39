/*
 * Loads one column's home-page data and hands each non-empty part to the view. requestColum sends
 * columnId and type 1 as a GET request. Every callback checks canInvokingAct before it touches the
 * view.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumItemRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ColumItemPresenter extends BasePresenterImpl<ColumItemContract.View> implements ColumItemContract.Presenter {

    @Override
    public void requestColum(String columId) {
        // The progress dialog shown here is cancelled on success and again in onFinish.
        if (canInvokingAct) {
            mView.showHttpDialog();
        }
        RequestFormatV2 requestFormat = new RequestFormatV2();
        Map<String, Object> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("type", 1);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage1, requestFormat.formatGet(params), new ZXHttpResponseV2<HomeColumItemRes>() {
            @Override
            public void onSuccess(HomeColumItemRes result) {
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                    // The error overlay is cleared before content arrives. Blocks are shown first,
                    // so the view's ad load starts before banners and menus are filled.
                    mView.onShowData();
                    HomeColumItemRes.DataBean resultBean = result.getData();
                    // A null or empty list is skipped, which leaves that part of the view as it
                    // was.
                    if (resultBean.getTopicBlocks() != null && resultBean.getTopicBlocks().size() > 0) {
                        mView.showBlock(resultBean.getTopicBlocks());
                    }
                    if (resultBean.getBanners() != null && resultBean.getBanners().size() > 0) {
                        mView.showBanner(resultBean.getBanners());
                    }
                    if (resultBean.getMenus() != null && resultBean.getMenus().size() > 0) {
                        mView.showMenu(resultBean.getMenus());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LogUtils.logWarn("ColumItemPresenter errorCode=%s message=%s", errorCode, message);
                if (canInvokingAct) {
                    // After the error is handled, the view shows its overlay, and a tap on it
                    // calls requestColum again.
                    mView.handlerHttpError(errorCode, message);
                    mView.onErrorHandlerView(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }
}
