/*
 * Shows a paged list of novels for one classification and opens the detail screen for a tapped
 * item. The classification comes from the intent extras set by jumpToNovelListActivity. The first
 * page is requested from initView, and each load-more event asks the presenter for the next page.
 * refreshView appends the results and advances the page number only when a page holds items.
 * retryTime counts requests since the last non-empty page or failure, and loading more stops once
 * it passes 3. The hint text is visible whenever the adapter holds no items.
 */
package com.lzx.sdk.reader_business.ui.novellist;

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
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import java.util.List;

public class NovelListActivity extends
		MVPBaseActivity<NovelListContract.View, NovelListPresenter>
		implements NovelListContract.View {
	private final static String TAG = "NovelListActivity";
	private int classIfyId;
	private int pageSize = 20;
	private NovelListAdapter adapter;
	private int retryTime = 0;
	private TextView tvHint;
	/**
	 * Page number to request next, starting at 1. It advances only after a non-empty page, so an
	 * empty or failed page is requested again with the same number.
	 */
	private int start = 1;

	public static void jumpToNovelListActivity(Class act, Context context,
			int classifyId, String classifyName) {
		Intent intent = new Intent(context, NovelListActivity.class);
		intent.putExtra("classIfyId", classifyId);
		intent.putExtra("classIfyName", classifyName);
		// pvName records the simple class name of the calling screen.
		intent.putExtra("pvName", act.getSimpleName());
		context.startActivity(intent);
	}

	@Override
	protected void initIntentData() {
		adapter = new NovelListAdapter(R.layout.lzxsdk_item_novel_list);
		adapter.loadMoreEnd(true);
	}

	private void bindView() {
		tvHint = findViewById(R.id.tv_novel_list_hint);
	}

	@Override
	protected void createdView(Bundle savedInstanceState) {
		setContentLayout(R.layout.lzxsdk_activity_novel_list);
		bindView();
	}

	@Override
	protected void initView() {
		RecyclerView rvList = findViewById(R.id.recycler_novel_list);
		rvList.setLayoutManager(new LinearLayoutManager(this));
		rvList.setAdapter(adapter);
		// 开启加载更多监听（在RecycleView.setAdapter() 后调用）
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// E.g. after the first request plus three more that each return an empty page,
				// retryTime is 4, so loading more is ended instead of requesting again.
				if (retryTime > 3) {
					// 重试次数过多，停止继续加载
					adapter.loadMoreEnd();
					adapter.loadMoreEnd(true);
				} else {
					reqNovelList();
				}
			}
		}, rvList);

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Novel novelBean = (Novel) adapter.getItem(position);
				NovelDetialActivity.jumpToNovelDetialActivity(
						NovelListActivity.class, NovelListActivity.this,
						String.valueOf(novelBean.getId()));
			}
		});

		// Falls back to classification 0 when the extra is absent.
		classIfyId = getIntent().getIntExtra("classIfyId", 0);
		String classIfyName = getIntent().getStringExtra("classIfyName");

		initTitleBar(classIfyName, true);
		reqNovelList();
	}

	private void reqNovelList() {
		retryTime++;
		mPresenter.requestNovelList(start, pageSize, classIfyId);
	}

	@Override
	public void noDataOrError() {
		// Resetting here means failed requests never count toward the retry limit.
		retryTime = 0;
		adapter.loadMoreFail();
		if (adapter.getData() != null && adapter.getData().size() > 0) {
			tvHint.setVisibility(View.GONE);
		} else {
			tvHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refreshView(List<Novel> list) {
		adapter.loadMoreComplete();
		if (list != null && list.size() > 0) {
			adapter.addData(list);
			retryTime = 0;
			start = start + 1;
		}
		if (adapter.getData().size() > 0) {
			tvHint.setVisibility(View.GONE);
		} else {
			tvHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
