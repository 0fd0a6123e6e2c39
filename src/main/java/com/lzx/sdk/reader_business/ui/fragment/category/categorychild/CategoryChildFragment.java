/*
 * The level-1 id arrives in the "classifyId" argument, is read in initBundleData and reused for
 * every request. initView builds a three-column grid and sends the first request at once;
 * CategoryPresenter answers through refresh or noDataOrError. The refresh view is wired to
 * onClick, which hides it and asks again with the same id.
 */
package com.lzx.sdk.reader_business.ui.fragment.category.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.ClassifyLevel2Adapter;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.fragment.category.CategoryContract;
import com.lzx.sdk.reader_business.ui.fragment.category.CategoryPresenter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;

import java.util.List;

/**
 * One tab of CategoryFragment: the level-2 categories under one level-1 category. A tap opens
 * the level-3 screen; no data or an error shows the refresh view, and a tap on it retries.
 */
public class CategoryChildFragment extends MVPBaseFragment<CategoryContract.View, CategoryPresenter> implements CategoryContract.View {

    private String classifyId;
    private ClassifyLevel2Adapter adapter;
    private View tvRefresh;

    /**
     * Passing the id in the arguments Bundle keeps it when the system re-creates the fragment.
     */
    public static Fragment newInstance(String classifyId) {
        Bundle args = new Bundle();
        args.putString("classifyId", classifyId);
        CategoryChildFragment fragment = new CategoryChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_category_child;
    }

    @Override
    protected void initBundleData() {
        // Without arguments classifyId stays null, and null is what each request then sends.
        if (getArguments() != null) {
            classifyId = getArguments().getString("classifyId");
        }
        // Created here because MVPBaseFragment calls initBundleData before initView, which
        // attaches the adapter to the grid.
        adapter = new ClassifyLevel2Adapter();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = getViewById(R.id.fcc_recyclerView);
        tvRefresh = getViewById(R.id.fcc_tv_refresh);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyBean bean = (ClassifyBean) adapter.getItem(position);
                // The numeric id goes as its decimal string, for example 12 becomes "12", together
                // with the category name.
                Category3Activity.jumpToCategory3(CategoryChildFragment.class, getContext(), String.valueOf(bean.getId()), bean.getClassifyName());
            }
        });
        tvRefresh.setOnClickListener(this);
        // MVPBaseFragment runs initView only when it first builds the view, so this load happens
        // once per instance; coming back to a kept view does not reload.
        mPresenter.requestLowerCategory(classifyId);
    }

    @Override
    public void onClick(View v) {
        // Hidden before retrying; if the retry also fails, noDataOrError shows it again.
        tvRefresh.setVisibility(View.GONE);
        mPresenter.requestLowerCategory(classifyId);
    }

    @Override
    public void refresh(List<ClassifyBean> list) {
        // Replaces the whole list; the refresh view is not touched here.
        adapter.setNewData(list);
    }

    @Override
    public void noDataOrError() {
        tvRefresh.setVisibility(View.VISIBLE);
    }
}
