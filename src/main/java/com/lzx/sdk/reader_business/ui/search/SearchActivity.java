/*
 * Runs the search screen as the view half of an MVP pair. initView wires three lists and asks
 * SearchPresenter for hot words and the stored history. Every search, whether typed, tapped from a
 * hot word or picked from history, goes through search(), which cleans the keyword before handing
 * it to the presenter. Results arrive in refreshResult, which swaps the default panel for the
 * results list, and a back press swaps them back. History rows are built from historyList, and the
 * click handlers index historyList by adapter position, so the two must stay in the same order.
 */
package com.lzx.sdk.reader_business.ui.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.SearchAdapter;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search by keyword: hot words and the history until a search is made, then the matching novels.
 * A long press removes one history entry.
 */
public class SearchActivity extends MVPBaseActivity<SearchContract.View, SearchPresenter> implements SearchContract.View {

    private EditText etKeyword;
    private View llDefault;
    private TextView tvHint;
    private RecyclerView rvResult;
    /**
     * All three are the same SearchAdapter class, and only the item layout passed in decides how
     * their rows look.
     */
    private SearchAdapter hotAdapter, historyAdapter, resultAdapter;
    /**
     * The stored beans behind the history rows, in the same order as historyAdapter's items so
     * that a row position indexes straight into this list; null until the first refreshHistory.
     */
    private List<SearchNovelBean> historyList;

    @Override
    protected void initIntentData() {
        hotAdapter = new SearchAdapter(R.layout.lzxsdk_item_search_hot_search);
        historyAdapter = new SearchAdapter(R.layout.lzxsdk_item_search_history);
        resultAdapter = new SearchAdapter(R.layout.lzxsdk_item_novel_list);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_search);
        etKeyword = findViewById(R.id.asr_et_keyword);
        llDefault = findViewById(R.id.asr_ll_default);
        tvHint = findViewById(R.id.asr_tv_hint);
        rvResult = findViewById(R.id.asr_rv_result);
    }

    @Override
    protected void initView() {
        initTitleBar("搜索", true);
        setOnClick(findViewById(R.id.asr_tv_search));
        // Hot words are laid out two per row, while history and results are laid out one per row.
        initList(findViewById(R.id.asr_rv_hot), new GridLayoutManager(this, 2), hotAdapter);
        initList(findViewById(R.id.asr_rv_history), new LinearLayoutManager(this), historyAdapter);
        initList(rvResult, new LinearLayoutManager(this), resultAdapter);
        hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The hot word's title becomes the keyword, so tapping it follows the same path as
                // typing it.
                search(((SearchHotBean) adapter.getItem(position)).getTitle());
            }
        });
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the name from historyList rather than from the adapter item, relying on
                // refreshHistory having built the rows in that list's order.
                search(historyList.get(position).getName());
            }
        });
        historyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter deletes the row and reloads the history, which calls
                // refreshHistory again; returning true marks the long press as handled.
                mPresenter.deleteHistory(historyList.get(position));
                return true;
            }
        });
        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NovelV2Bean novel = (NovelV2Bean) adapter.getItem(position);
                // The novel id is passed as a string, with this class named as the source screen.
                NovelDetialActivity.jumpToNovelDetialActivity(SearchActivity.class, SearchActivity.this, String.valueOf(novel.getId()));
            }
        });
        // Hot words arrive later from the network, while the history is read from the local table
        // and handed back before this method returns.
        mPresenter.requestHotWords();
        mPresenter.queryHistory();
    }

    private void initList(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, SearchAdapter adapter) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.asr_tv_search) {
            search(etKeyword.getText().toString());
        }
    }

    private void search(String keyword) {
        // A null or blank keyword becomes empty and stops with a toast; for example " abc " is
        // searched as "abc" and written back into the field, so a tapped hot word or history entry
        // also appears in the box.
        keyword = keyword == null ? "" : keyword.trim();
        if (keyword.length() == 0) {
            ToastUtils.showToast("请输入搜索内容", this);
            return;
        }
        etKeyword.setText(keyword);
        // The result adapter is given the keyword before the request is sent, so it already has it
        // when the results arrive.
        resultAdapter.setKeyword(keyword);
        mPresenter.search(keyword);
    }

    @Override
    public void refreshHotWords(List<SearchHotBean> list) {
        // A null list is passed on as null; otherwise it is copied into a List<Object>, the
        // element type the shared adapter takes.
        hotAdapter.setNewData(list == null ? null : new ArrayList<Object>(list));
    }

    @Override
    public void refreshHistory(List<SearchNovelBean> list) {
        historyList = list;
        List<Object> items = new ArrayList<>();
        // Expects a non-null list; each stored bean becomes a SearchHistory row that carries only
        // the name, in the same order.
        for (SearchNovelBean bean : list) {
            SearchHistory history = new SearchHistory();
            history.setName(bean.getName());
            items.add(history);
        }
        historyAdapter.setNewData(items);
    }

    @Override
    public void refreshResult(List<NovelV2Bean> list) {
        llDefault.setVisibility(View.GONE);
        rvResult.setVisibility(View.VISIBLE);
        resultAdapter.setNewData(list == null ? null : new ArrayList<Object>(list));
        // Reads the adapter's data after the update, so the hint appears exactly when the search
        // matched nothing.
        tvHint.setVisibility(resultAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back from the results shows the hot words and the history again.
        if (rvResult.getVisibility() == View.VISIBLE) {
            rvResult.setVisibility(View.GONE);
            // The hint is hidden as well, because it only belongs with the results view.
            tvHint.setVisibility(View.GONE);
            llDefault.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
