/*
 * Sends one GET request per page of a block's novels, with blockId, defaultBlock and page as query
 * parameters. On success it hands the parsed NovelRankRes to the view, and on failure it calls
 * noDataOrError.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelRankRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class BlockListPresenter extends BasePresenterImpl<BlockListContract.View> implements BlockListContract.Presenter {
    @Override
    public void requestNovelList(String blockId, int defaultBlock, int page) {
        RequestFormatV2 requestFormatV2 = new RequestFormatV2();
        // page comes from the activity, which starts it at 1 and raises it after each non-empty
        // page.
        Map<String, Object> map = new HashMap<>();
        map.put("blockId", blockId);
        map.put("defaultBlock", defaultBlock);
        map.put("page", page);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_blockNovels, requestFormatV2.formatGet(map),
                new ZXHttpResponseV2<NovelRankRes>() {

                    @Override
                    public void onSuccess(NovelRankRes novelRankRes) {
                        // Skipped when the view can no longer be invoked. A null response also
                        // produces no view call, so neither refreshView nor noDataOrError runs for
                        // it.
                        if (canInvokingAct) {
                            if (novelRankRes != null) mView.refreshView(novelRankRes);
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        mView.noDataOrError();
                    }
                });
    }
}
