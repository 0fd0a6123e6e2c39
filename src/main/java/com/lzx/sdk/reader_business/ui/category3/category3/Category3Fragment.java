/*
 * Shows one tab's novel list, loaded page by page through Category3Presenter. The request comes
 * from the arguments set by newInstance. initView loads page 1, reaching the end of the list asks
 * for the next page, and refreshFilter swaps in a new request and starts again at page 1. pageNum
 * decides whether a returned page replaces the list or is appended, and onNoMore stops further
 * paging.
 */
package com.lzx.sdk.reader_business.ui.category3.category3;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import java.util.Collection;
import java.util.List;

public class Category3Fragment extends MVPBaseFragment<Category3Contract.View, Category3Presenter> implements Category3Contract.View {

    //UI
    private RecyclerView recyclerView;
    private NovelListAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 20;
    private CategoryNovelListReq req;

    /**
     * The request is stored under the argument key that initBundleData and the activity read back.
     */
    public static Category3Fragment newInstance(CategoryNovelListReq req) {
        Bundle args = new Bundle();
        args.putParcelable("CategoryNovelListReq", req);
        args.putString("pvName", Category3Activity.class.getSimpleName());
        Category3Fragment fragment = new Category3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets to page 1 with a page size of 20 before sending, so refreshView replaces the list
     * rather than appending to it.
     */
    public void refreshFilter(CategoryNovelListReq req) {
        pageNum = 1;
        this.req = req;
        this.req.setCurrentPage(pageNum);
        this.req.setPageSize(pageSize);
        mPresenter.requestNovelList(req);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_frag_category3;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            req = getArguments().getParcelable("CategoryNovelListReq");
        }
        adapter = new NovelListAdapter();
    }

    @Override
    public void initView() {
        recyclerView = getViewById(R.id.fc3_RecyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses the current request and moves only its page number. After page 1, the
                // next call asks for page 2 with the same filter.
                pageNum += 1;
                req.setCurrentPage(pageNum);
                mPresenter.requestNovelList(req);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Novel novel = (Novel) adapter.getItem(position);
                NovelDetialActivity.jumpToNovelDetialActivity(Category3Fragment.class, getContext(), String.valueOf(novel.getId()));
            }
        });
        refreshData();
    }

    @Override
    public void refreshView(List<Novel> list) {
        adapter.loadMoreComplete();
        // On page 1 the adapter's data is replaced, even by null. On later pages a null list adds
        // nothing.
        if (pageNum == 1) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData((Collection) list);
        }
    }

    @Override
    public void onNoMore() {
        // Ends the loading footer and turns off load-more for this list.
        adapter.loadMoreEnd();
        adapter.setEnableLoadMore(false);
    }

    private void refreshData() {
        pageNum = 1;
        this.req.setCurrentPage(pageNum);
        this.req.setPageSize(pageSize);
        mPresenter.requestNovelList(req);
    }


}
