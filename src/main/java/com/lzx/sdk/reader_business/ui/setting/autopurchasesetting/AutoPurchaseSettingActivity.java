/*
 * Lists novels with auto-purchase switches. On start the presenter is asked for the list, which
 * comes back through refreshView. Each toggle in the adapter is forwarded to the presenter and
 * logged with a value of the form state#novelId.
 */
package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelAutoPurchaseAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ResourceUtils;

import java.util.List;

public class AutoPurchaseSettingActivity extends MVPBaseActivity<AutoPurchaseSettingContract.View, AutoPurchaseSettingPresenter>
        implements AutoPurchaseSettingContract.View {

    private NovelAutoPurchaseAdapter autoPurchaseAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void initIntentData() {
        // The adapter is built before the views exist, so initView can attach it and its listener.
        autoPurchaseAdapter = new NovelAutoPurchaseAdapter();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_autopurchase_setting);
        recyclerView = findViewById(R.id.aas_recyclerView);
    }

    @Override
    protected void initView() {
        initTitleBar(ResourceUtils.getString(R.string.autoPurchaseSetting), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(autoPurchaseAdapter);
        autoPurchaseAdapter.setOnPurchaseChangeListener(new NovelAutoPurchaseAdapter.OnPurchaseChangeListener() {
            @Override
            public void onChanged(Novel novel, boolean isToAuto) {
                mPresenter.switchAutoState(novel, isToAuto);
                // For example, turning auto-purchase on for novel id 42 logs "1#42", and turning
                // it off logs "0#42".
                PageLogReporter.logClickEvent("se_auto_purchase", (isToAuto ? "1" : "0") + "#" + novel.getId());
            }
        });
        // The query runs after the adapter and listener are in place, so the result has somewhere
        // to go.
        mPresenter.queryAutoPurchaseList();
    }

    @Override
    public void refreshView(List<Novel> list) {
        // Clearing first makes each refresh replace the shown novels instead of appending to them.
        autoPurchaseAdapter.getData().clear();
        if(list == null || list.size() == 0){
            // The empty view is set only for a null or empty list.
            autoPurchaseAdapter.setEmptyView(R.layout.lzxsdk_view_empty_autopurchase,recyclerView);
        }
        // A null list leaves the cleared adapter empty, and a non-empty list becomes its whole
        // content.
        if (list != null) autoPurchaseAdapter.addData(list);
    }
}
