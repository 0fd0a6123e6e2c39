/*
 * Serves SearchActivity. Hot words and search results come from two HTTP calls whose callbacks
 * reach the view only while canInvokingAct is set. The keyword history is read and written on the
 * calling thread through the DAO from DaoDbHelper's session. Both deleteHistory and search end
 * with queryHistory, so each change to the history is followed by a redraw from the table, newest
 * first. search stores the keyword before the request goes out, so the keyword is kept even when
 * the request fails.
 */
package com.lzx.sdk.reader_business.ui.search;

import android.text.TextUtils;

import com.db.reader_main.gen.SearchNovelBeanDao;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelListV2Res;
import com.lzx.sdk.reader_business.http.response_entity.SearchHotRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hot words and title search from the server; the keyword history lives in the SearchNovelBean table.
 */
public class SearchPresenter extends BasePresenterImpl<SearchContract.View> implements SearchContract.Presenter {

    @Override
    public void requestHotWords() {
        TbHttpUtils.getHttpApi().get(ZXApi.get_queryhotWord, new RequestFormat().formatGet(null),
                new ZXHttpResponse<SearchHotRes>() {
                    @Override
                    public void onSuccess(SearchHotRes res) {
                        if (canInvokingAct) {
                            mView.refreshHotWords(res.getData());
                        }
                    }

                    // A failed hot-word request is ignored and leaves the shown list as it was.
                    @Override
                    public void onFailure(int errCode, String msg) {
                    }
                });
    }

    @Override
    public void queryHistory() {
        // Ordered by CTime descending, so the most recent search comes first; the list is handed
        // straight to the view.
        mView.refreshHistory(getDao().queryBuilder().orderDesc(SearchNovelBeanDao.Properties.CTime).list());
    }

    @Override
    public void deleteHistory(SearchNovelBean bean) {
        // Deletes by primary key, so the bean must have come from the table with its id set.
        getDao().deleteByKey(bean.getId());
        queryHistory();
    }

    @Override
    public void search(String keyword) {
        // The keyword moves to the top of the history, stored once.
        for (SearchNovelBean bean : getDao().loadAll()) {
            // Loads every row and compares names exactly, so "abc" and "abc " count as different
            // keywords; the activity trims the keyword before calling.
            if (TextUtils.equals(bean.getName(), keyword)) getDao().delete(bean);
        }
        SearchNovelBean bean = new SearchNovelBean();
        bean.setName(keyword);
        // This insert time is the field queryHistory sorts by, which puts the new entry on top.
        bean.setCTime(System.currentTimeMillis());
        getDao().insert(bean);
        queryHistory();

        // The dialog opened here is closed in onFinish below.
        mView.showHttpDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_selectNovelInfoMatch, new RequestFormatV2().formatGet(map),
                new ZXHttpResponseV2<NovelListV2Res>() {
                    @Override
                    public void onSuccess(NovelListV2Res res) {
                        if (canInvokingAct) {
                            mView.refreshResult(res.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (canInvokingAct) {
                            // Errors go to the view's shared HTTP error handler together with the
                            // server's code and message.
                            mView.handlerHttpError(code, msg);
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

    private SearchNovelBeanDao getDao() {
        // Fetches the DAO from the shared session on each call instead of holding a reference.
        return DaoDbHelper.getInstance().getSession().getSearchNovelBeanDao();
    }
}
