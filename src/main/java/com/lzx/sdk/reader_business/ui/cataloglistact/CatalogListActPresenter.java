/*
 * Loads one novel's chapter list for a user with a GET request carrying id and uid. It shows the
 * view's HTTP progress dialog before the call and cancels it in onFinish. Success passes the
 * chapter list to refreshView, and failure shows the returned message as a toast. The failure,
 * success and finish callbacks each check canInvokingAct first and touch the view only when it is
 * true.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ChapterListV2Res;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class CatalogListActPresenter extends BasePresenterImpl<CatalogListActContract.View> implements CatalogListActContract.Presenter {

    @Override
    public void requestNovelInfo(String novelId, String uid) {
        // Shown before the request is built, so the dialog covers the whole call; onFinish below
        // is where it is cancelled.
        mView.showHttpDialog();

        RequestFormatV2 requestFormatV2 = new RequestFormatV2();
        // Initial capacity of 2 matches the two parameters put in below.
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", novelId);
        map.put("uid", uid);

        TbHttpUtils.getHttpApi()
                .get(ZXApi.v2_get_queryNovelChapter, requestFormatV2.formatGet(map),
                        new ZXHttpResponseV2<ChapterListV2Res>() {

                            @Override
                            public void onFailure(String error, String message) {
                                if (canInvokingAct) {
                                    ToastUtils.showToast(message, mView.getContext());
                                }
                            }

                            @Override
                            public void onSuccess(ChapterListV2Res chapterRes) {
                                if (canInvokingAct) {
                                    // The view receives only the chapter list nested inside the
                                    // response data, not the whole response.
                                    mView.refreshView(chapterRes.getData().getNovelChapterList());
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
