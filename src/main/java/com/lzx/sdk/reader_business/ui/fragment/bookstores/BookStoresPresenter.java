/*
 * Loads the book store page with two chained GET requests: the first fetches the home column id,
 * and the second fetches that column's content with type 1. Each callback checks canInvokingAct
 * before touching the view. On success, blocks, banners and menus are shown, each only when its
 * list is non-empty. On failure, either request reports the HTTP error and shows the retry
 * overlay.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import android.text.TextUtils;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumItemRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class BookStoresPresenter extends BasePresenterImpl<BookStoresContract.View> implements BookStoresContract.Presenter {




    @Override
    public void requestColum() {
        RequestFormatV2 format = new RequestFormatV2();
        HashMap<String, Object> params = new HashMap<>();
        // The request sends no parameters of its own beyond those RequestFormatV2 adds; the
        // response data is the column id used by the second request.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage_columId, format.formatGet(params), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes bean) {
                if (canInvokingAct) {
                    // An empty id ends the chain quietly, with no error and no change to the
                    // overlay.
                    if (!TextUtils.isEmpty(bean.getData()))
                        requestColumData(bean.getData());
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LogUtils.logWarn("ColumItemPresenter errorCode=%s message=%s", errorCode, message);
                if (canInvokingAct) {
                    mView.handlerHttpError(errorCode, message);
                    mView.onErrorHandlerView(false);
                }

            }
        });
    }


    private void requestColumData(String columId) {
        if (canInvokingAct){
            // The loading dialog is opened here and is cancelled both in onSuccess and in
            // onFinish.
            mView.showHttpDialog();
        }

        RequestFormatV2 format = new RequestFormatV2();
        Map<String, Object> params = new HashMap<>();
        params.put("columnId", columId);
        params.put("type", 1);

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage1, format.formatGet(params), new ZXHttpResponseV2<HomeColumItemRes>() {
            @Override
            public void onSuccess(HomeColumItemRes bean) {
                if (canInvokingAct) {
                    mView.cancelHttpDialog();

                    // The overlay is hidden before the sections are filled, so a successful retry
                    // clears the error state even if every section turns out empty.
                    mView.onShowData();

                    HomeColumItemRes.DataBean beanData = bean.getData();

                    // A null or empty section is skipped rather than cleared, so the view keeps
                    // whatever it showed before and its cache field for that section stays as it
                    // was.
                    if (beanData.getTopicBlocks() != null && beanData.getTopicBlocks().size() > 0) {
                        mView.showBlock(beanData.getTopicBlocks());
                    }

                    if (beanData.getBanners() != null && beanData.getBanners().size() > 0) {
                        mView.showBanner(beanData.getBanners());
                    }

                    if (beanData.getMenus() != null && beanData.getMenus().size() > 0) {
                        mView.showMenu(beanData.getMenus());
                    }
                }

            }


            @Override
            public void onFailure(String errorCode, String message) {
                LogUtils.logWarn("ColumItemPresenter errorCode=%s message=%s", errorCode, message);
                if (canInvokingAct) {
                    mView.handlerHttpError(errorCode, message);
                    mView.onErrorHandlerView(false);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // onSuccess has already cancelled the dialog; cancelling it here as well covers
                // any path that reaches onFinish without onSuccess.
                if (canInvokingAct)
                    mView.cancelHttpDialog();
            }
        });
    }


}
