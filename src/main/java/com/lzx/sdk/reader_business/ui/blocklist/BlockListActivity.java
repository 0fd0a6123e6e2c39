/*
 * Shows a paged list of novels for one block, loads more pages as the user scrolls, and opens a
 * novel's detail page when an item child is tapped. initView reads the block id and the
 * defaultBlock value from the launching intent and sends the first request. The presenter then
 * calls back either refreshView with a page or noDataOrError. The load-more listener and those
 * callbacks share the page and retryTime fields: page advances only after a non-empty page, and
 * retryTime counts requests made since the last non-empty result.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.response_entity.NovelRankRes;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import java.util.Collection;
import java.util.List;

public class BlockListActivity extends MVPBaseActivity<BlockListContract.View, BlockListPresenter> implements BlockListContract.View {

    /**
     * Created in initIntentData, before initView attaches it to the recycler view and registers
     * its listeners.
     */
    private NovelListAdapter adapter;
    private int retryTime = 0;
    private String blockId;
    private int defaultBlock, page = 1;
    private TextView tvHint;

    /**
     * Starts this screen; initView reads these extras back, and pvName records the simple name of
     * the calling class.
     */
    public static void jumpToBlocklListActivity(Class from, Context context, String blockId, String blockTitle, int defaultBlock) {
        Intent intent = new Intent(context, BlockListActivity.class);
        intent.putExtra("blockId", blockId);
        intent.putExtra("blockTitle", blockTitle);
        intent.putExtra("defaultBlock", defaultBlock);
        intent.putExtra("pvName", from.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {
        adapter = new NovelListAdapter(R.layout.lzxsdk_item_novel_list);
        adapter.loadMoreEnd(true);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_activity_novel_list);
        bindView();
    }

    private void bindView() {
        tvHint = findViewById(R.id.tv_novel_list_hint);
        tvHint.setText("暂无，换个内容看看吧~");
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_novel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // retryTime rises by one per request and is reset only by a non-empty page or a
                // failure. After four requests in a row return empty pages, it is 4, so the
                // listener ends loading instead of asking again.
                if (retryTime > 3) {
                    adapter.loadMoreEnd();
                    adapter.loadMoreEnd(true);
                } else reqNovelList();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Novel novel = (Novel) adapter.getItem(position);
                NovelDetialActivity.jumpToNovelDetialActivity(BlockListActivity.class, BlockListActivity.this, String.valueOf(novel.getId()));
            }
        });

        // Read here, just before the first reqNovelList call, which sends them to the presenter.
        blockId = getIntent().getStringExtra("blockId");
        defaultBlock = getIntent().getIntExtra("defaultBlock", 0);
        initTitleBar(getIntent().getStringExtra("blockTitle"), true);
        reqNovelList();
    }

    private void reqNovelList() {
        // Counted before the request is sent, so the load-more guard sees every attempt, including
        // one still in flight.
        retryTime++;
        mPresenter.requestNovelList(blockId, defaultBlock, page);
    }

    @Override
    public void refreshView(Object object) {
        adapter.loadMoreComplete();
        NovelRankRes novelRankRes = (NovelRankRes) object;
        List<Novel> data = novelRankRes.getData();
        // Only a non-empty page appends items, advances page and clears retryTime. An empty page
        // leaves page unchanged, so the next load-more asks for the same page again.
        if (data != null && data.size() > 0) {
            adapter.addData((Collection) data);
            retryTime = 0;
            page++;
        }
        // The hint depends on everything the adapter holds, not on this page, so an empty later
        // page keeps earlier results on screen.
        if (adapter.getData().size() > 0) tvHint.setVisibility(View.GONE);
        else tvHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void noDataOrError() {
        // Cleared so a failure does not count toward the empty-page limit; loadMoreFail leaves
        // load-more open for another attempt.
        retryTime = 0;
        adapter.loadMoreFail();
        if (adapter.getData() != null && adapter.getData().size() > 0) tvHint.setVisibility(View.GONE);
        else tvHint.setVisibility(View.VISIBLE);
    }

}
