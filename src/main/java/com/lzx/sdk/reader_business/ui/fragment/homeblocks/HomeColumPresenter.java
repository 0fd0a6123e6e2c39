/*
 * Loads the bookstore home data for HomeColumFragment. requestHomeColums fetches the column list
 * and passes a non-empty result to the view's refresh, or reports the error and shows the error
 * view. requestRegionData fetches regions only when the local region store says a refresh is
 * needed, and saves any non-empty result. Both callbacks that touch the view check canInvokingAct
 * first.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumRes;
import com.lzx.sdk.reader_business.http.response_entity.RegionBeanRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.RegionDbUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.List;

public class HomeColumPresenter extends BasePresenterImpl<HomeColumContract.View> implements HomeColumContract.Presenter {

    @Override
    public void requestHomeColums() {
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage1_colums, new ZXHttpResponseV2<HomeColumRes>() {
            @Override
            public void onSuccess(HomeColumRes response) {
                // A null or empty column list does nothing at all: there is no refresh and no
                // error view.
                if (canInvokingAct && response.getData() != null && response.getData().size() > 0) {
                    mView.refresh(response.getData());
                }
            }
            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                    mView.onErrorHandlerView(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    @Override
    public void requestRegionData() {
        RegionDbUtils regionDbUtils = RegionDbUtils.getsInstance();
        // Skips the network call while the stored regions are still current.
        if (!regionDbUtils.needRefreshRegions()) {
            return;
        }

        final RequestFormat requestFormat = new RequestFormat();
        // Posts a form with parentId set to 999999.
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_queryRegion, requestFormat.formatGet("parentId", "999999"), new ZXHttpResponse<RegionBeanRes>() {
            @Override
            public void onSuccess(RegionBeanRes tbHttpResponse) {
                List<RegionBean> list = tbHttpResponse.getData();
                if (list != null && list.size() > 0) {
                    regionDbUtils.save(list);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

}
