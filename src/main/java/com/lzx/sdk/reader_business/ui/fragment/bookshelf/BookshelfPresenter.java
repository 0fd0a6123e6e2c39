/*
 * Backs the bookshelf view with the local database and one HTTP request. queryBookShelf loads the
 * novels flagged as being on the shelf, sorts them so the most recently read comes first, and
 * passes them to refreshView. deleteBooks removes each novel's database row and its matching
 * CollBookManager entry, then calls onDeleteComplete. reqRecommendBook fetches recommended novels
 * and passes at most six of them to refreshRecommend.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import com.db.reader_main.gen.NovelDao;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.RecommendNovelListRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.event.CollBookBean;
import com.lzx.sdk.reader_widget.manager.CollBookManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class BookshelfPresenter extends BasePresenterImpl<BookshelfContract.View> implements
        BookshelfContract.Presenter {

    private static final String TAG = "BookshelfPresenter";

    @Override
    public void queryBookShelf() {
        // 书架队列
        List<Novel> novels = DaoDbHelper
                .getInstance()
                .getSession()
                .getNovelDao()
                .queryBuilder()
                .where(NovelDao.Properties.InBookshelf.eq(true))
                .list();
        // A null result skips refreshView, so the view keeps whatever it showed before.
        if (novels != null) {
            LogUtils.logDebugFormat(TAG, "书架 数量 = %s", novels.size());
            //进行重排序
            Collections.sort(novels, new Comparator<Novel>() {
                @Override
                public int compare(Novel n1, Novel n2) {
                    // Sorts by readTime in descending order: when n2 was read later it returns 1,
                    // which puts n2 first; for example, times 100 and 300 come out as 300, 100.
                    long readTime1 = n1.getReadTime();
                    if(n2.getReadTime()>readTime1){
                        return 1;
                    }
                    if(n2.getReadTime()<readTime1){
                        return -1;
                    }
                    return 0;
                }
            });
            mView.refreshView(novels);
        } else {
            LogUtils.logDebug(TAG,"书架 数量 = 0");
        }
    }

    @Override
    public void deleteBooks(List<Novel> novelList) {
        NovelDao novelDao = DaoDbHelper.getInstance().getSession().getNovelDao();
        for (Novel novel : novelList) {
            // deleteByKey removes the whole row, not just the InBookshelf flag.
            novelDao.deleteByKey(novel.getId());
            CollBookBean collBookBean = CollBookManager
                    .getInstance()
                    .getCollBook(novel.getId() + "");
            if (collBookBean != null) {
                CollBookManager.getInstance().removeBook(collBookBean);
            }
        }
        // Called on the same thread after the loop, so the view re-queries only once every row has
        // been deleted.
        mView.onDeleteComplete();
    }

    @Override
    public void reqRecommendBook() {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils
                .getHttpApi()
                .get(ZXApi.v2_get_queryBookshelfRecommend, requestFormat.formatGet(null), new ZXHttpResponseV2<RecommendNovelListRes>() {
                    @Override
                    public void onSuccess(RecommendNovelListRes recommendNovelListRes) {
                        // Drops the result when the view can no longer be invoked; failures are
                        // ignored, so the view is simply not updated.
                        if (!canInvokingAct) return;
                        List<Novel> subList = subRecommendList(recommendNovelListRes.getData());
                        mView.refreshRecommend(subList);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    /**
     * Returns the input list unchanged when it is null, empty or has at most six items; otherwise
     * it returns a six-item subList view of it.
     */
    private List<Novel> subRecommendList(List<Novel> recommendList) {
        Random random = new Random();
        List<Novel> subList = recommendList;
        if(recommendList!=null && recommendList.size()>0){
            LogUtils.logDebugFormat("recommend", "size = %s", recommendList.size());
            int size = recommendList.size();
            if(size>6){
                // start is in 0..size-2; for size 10, a start of 3 gives items 3..8, while a start
                // of 7 leaves only 3 items, so the first six are taken instead.
                int start = random.nextInt(size-1);
                if(size-start>=6){
                    subList = recommendList.subList(start, start + 6);
                }else {
                    subList = recommendList.subList(0,6);
                }
            }
        }
        return subList;
    }

}
