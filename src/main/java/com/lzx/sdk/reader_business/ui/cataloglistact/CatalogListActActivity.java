/*
 * Shows a novel's chapter list with a count header and an ascending/descending toggle, and opens
 * the reader at a tapped chapter. onResume asks the presenter for the list each time it runs, and
 * refreshView reapplies the current sort order before it replaces the adapter data. The sort
 * checkbox stays disabled until the first list arrives. An EventBus subscription, registered in
 * initView and removed in onDestroy, lets posted messages mark chapters purchased while this
 * screen exists.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.CatalogAdapter;
import com.lzx.sdk.reader_business.custom_view.RecyclerScrollbarDecorator;
import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_widget.CatalogFragment;
import com.lzx.sdk.reader_widget.ReaderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.List;

public class CatalogListActActivity extends MVPBaseActivity<CatalogListActContract.View, CatalogListActPresenter>
        implements CatalogListActContract.View {

    /**
     * Filled from the launching intent. A finishStatus of 1 selects the completed label in the
     * count header.
     */
    private String novelId, uid, novelTitle;
    private int finishStatus;
    private CatalogAdapter catalogAdapter;
    private CheckBox cbSort;

    public static void jumpToCatalogListActActivity(Class from, Context context, String novelId, String novelTitle, String uid, int finishStatus) {
        Intent intent = new Intent(context, CatalogListActActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("novelTitle", novelTitle);
        intent.putExtra("uid", uid);
        intent.putExtra("finishStatus", finishStatus);
        intent.putExtra("pvName", from.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {
        if (getIntent() != null) {
            novelId = getIntent().getStringExtra("novelId");
            novelTitle = getIntent().getStringExtra("novelTitle");
            uid = getIntent().getStringExtra("uid");
            finishStatus = getIntent().getIntExtra("finishStatus", 0);
        }
        catalogAdapter = new CatalogAdapter();
        catalogAdapter.loadMoreEnd(false);
    }

    /**
     * Looked up in createdView, before initView configures them.
     */
    RecyclerView recyclerView;
    TextView tvCount;

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_catalog);
        recyclerView = findViewById(R.id.sr_recyclerView);
        tvCount = findViewById(R.id.ac_tv_count);
        cbSort = findViewById(R.id.ac_cb_sort);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initTitleBar(novelTitle, true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(catalogAdapter);
        catalogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In descending mode the tapped row is mapped back to an ascending index: with 10
                // chapters, row 0 becomes 10 - 1 = 9 and row 9 becomes 0. The pre-increment
                // supplies the minus one.
                position = catalogAdapter.isDescending() ? adapter.getData().size() - ++position : position;
                LogUtils.logWarn("position = %s", position);
                //开始阅读
                NovelChapterBean chapterBean = (NovelChapterBean) adapter.getItem(position);
                // The mapped index goes to the reader as the chapter position, with
                // CatalogFragment.class passed as the calling class.
                if (chapterBean != null)
                    ReaderHelper.openReadPageAt(CatalogFragment.class, CatalogListActActivity.this, novelId, position);
            }
        });

        //章节排序
        cbSort.setEnabled(false);
        cbSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag and the data change together. The flag is what refreshView and the
                // click mapping read later, and the reversal reorders the list already on screen.
                catalogAdapter.setDescending(isChecked);
                Collections.reverse(catalogAdapter.getData());
                catalogAdapter.notifyDataSetChanged();
            }
        });

        StateListDrawable thumbDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_sp_scrollbar_dark);
        StateListDrawable trackDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_bg_scrollbar);
        new RecyclerScrollbarDecorator(recyclerView, thumbDrawable, trackDrawable, thumbDrawable, trackDrawable, ResourceUtils.getDimensionPixelOffset(R.dimen.dp_23), 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume, so the chapter list is fetched again each time the screen returns
        // to the foreground, such as after coming back from the reader.
        mPresenter.requestNovelInfo(novelId, uid);
    }

    /**
     * EventBus 章节中更新章节列表数据
     */
    @Subscribe
    public void receiver(Message message) {
        // Every posted Message arrives here. Only those whose obj equals EVENT are acted on, and
        // their what and arg1 values go to markChaptersPurchased.
        LogUtils.logWarn("CatalogListActActivity receiver");
        String event = (String) message.obj;
        LogUtils.logWarn("CatalogListActActivity receiver event=%s", TextUtils.equals(EVENT, event));
        if (TextUtils.equals(EVENT, event)) catalogAdapter.markChaptersPurchased(message.what, message.arg1);
    }

    @Override
    public void refreshView(List<NovelChapterBean> list) {
        // For a finished novel with 120 chapters this builds "已完结  共120章". Any finishStatus other
        // than 1 gives the "更新中" label instead.
        String countText = finishStatus == 1 ? "已完结  " : "更新中  ";
        countText += String.format("共%s章", list.size());
        tvCount.setText(countText);
        // Reversed before display when descending is on, so a reload keeps the order the checkbox
        // shows.
        if (catalogAdapter.isDescending()) Collections.reverse(list);
        catalogAdapter.setNewData(list);
        // Sorting is allowed only once there is data to reorder.
        cbSort.setEnabled(true);
    }

    /**
     * The obj value that receiver matches before it updates purchase state.
     */
    public static final String EVENT = "com.lzx.sdk.reader_business.ui.cataloglistact.refreshdata";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
