/*
 * Reads the static COMMENTS list and rebuilds the adapter from a copy on every onResume, so
 * comments added while the screen was away appear when it returns.
 */
package com.lzx.sdk.reader_business.ui.allofcomments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.HotCommentAdapter;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments, newest first. There is no comment service: the list holds what was published on
 * this device since the app started, and praise is toggled locally as on the detail screen.
 */
public class AllofCommentsActivity extends BaseLZXActivity {

    /**
     * Kept in memory only, so it lasts as long as the process and starts empty after a restart.
     * Items show in stored order, so newest first holds only if writers insert at the front.
     */
    public static final List<CommentBean> COMMENTS = new ArrayList<>();

    private HotCommentAdapter adapter;

    @Override
    protected void initIntentData() {
        adapter = new HotCommentAdapter();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_all_comments);
    }

    @Override
    protected void initView() {
        initTitleBar("全部评论", true);
        RecyclerView recyclerView = findViewById(R.id.aac_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentBean commentBean = (CommentBean) adapter.getItem(position);
                // Flips 0 to 1 and any other value to 0. The adapter's copy is shallow and holds
                // the same objects as COMMENTS, so the change persists into later resumes.
                commentBean.setIsPraised(commentBean.getIsPraised() == 0 ? 1 : 0);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.setNewData(new ArrayList<>(COMMENTS));
        // The empty view follows COMMENTS, which matches the adapter data just set.
        findViewById(R.id.aac_tv_empty).setVisibility(COMMENTS.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
