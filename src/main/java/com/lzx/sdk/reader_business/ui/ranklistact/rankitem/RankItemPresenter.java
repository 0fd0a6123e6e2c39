/*
 * Fetches one rank list from the server for a channel and type and hands it to the view. A loading
 * dialog is shown before the request and dismissed in onFinish. Every callback checks
 * canInvokingAct before it touches the view.
 */
package com.lzx.sdk.reader_business.ui.ranklistact.rankitem;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelListV2Res;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class RankItemPresenter extends BasePresenterImpl<RankItemContract.View> implements RankItemContract.Presenter {


    @Override
    public void reqNovelRankList(final int channel, final int type) {
        mView.showHttpDialog();
        final RequestFormatV2 httpFormat = new RequestFormatV2();
        // The map has exactly two request parameters, so it is sized for two.
        Map<String, Object> map = new HashMap<>(2);
        map.put("channel", channel);
        map.put("type", type);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryNovelRankList, httpFormat.formatGet(map), new ZXHttpResponseV2<NovelListV2Res>() {
            @Override
            public void onSuccess(NovelListV2Res res) {
                if (canInvokingAct) {
                    // channel and type are final so that the callback can pass them back, letting
                    // the view cache the result under the right key.
                    mView.refreshView(channel,type,res.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The error is shown and the list emptied, so no other type's list stays as if
                // it were this one.
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                    mView.refreshView(channel, type, null);
                }
            }

            @Override
            public void onFinish() {
                // The base onFinish runs before the dialog is dismissed.
                super.onFinish();
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }
}
