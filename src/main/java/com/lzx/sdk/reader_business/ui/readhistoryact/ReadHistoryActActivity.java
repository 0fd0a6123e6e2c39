/*
 * Lists the reading history, newest first, and lets the user open a novel or clear all history.
 * onResume asks the presenter for the list each time the page comes back into view. The presenter
 * answers at once through refreshView, which also turns the title bar's right button into a clear
 * control when there is data. Confirming the dialog deletes all stored entries through the
 * presenter and then empties the adapter and the button.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelHistoryAdapter;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import java.util.List;

public class ReadHistoryActActivity extends MVPBaseActivity<ReadHistoryActContract.View, ReadHistoryActPresenter> implements ReadHistoryActContract.View {

    RecyclerView recyclerView;
    NovelHistoryAdapter adapter;

    @Override
    protected void initIntentData() {
        // initView attaches this adapter, so it has to exist before then.
        adapter = new NovelHistoryAdapter();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_read_history);
        recyclerView = this.findViewById(R.id.arh_recyclerView);
    }

    @Override
    protected void initView() {
        initTitleBar("阅历", true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list's size changes with the stored history, so the size is not declared fixed.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NovelHistoryBean novelHistoryBean = (NovelHistoryBean) adapter.getItem(position);
                // BaseQuickAdapter returns null for a position outside its data, so a null item
                // opens nothing.
                if (novelHistoryBean != null) {
                    NovelDetialActivity.jumpToNovelDetialActivity(ReadHistoryActActivity.class, ReadHistoryActActivity.this, novelHistoryBean.getId() + "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads in onResume, so the list is read again each time the activity returns to the
        // foreground, not only when it is first created.
        mPresenter.requestHistroy();
    }

    @Override
    public void refreshView(List<NovelHistoryBean> list) {
        // A null or empty list only shows a toast. The adapter and the right button keep whatever
        // they showed before.
        if (list != null && list.size() > 0) {
            getTitleBar().getRightBtn().setText("清空记录");
            getTitleBar().getRightBtn().setTextSize(12);
            getTitleBar().getRightBtn().setTextColor(ResourceUtils.getColor(R.color.skin_textClor_dark));
            // setOnClickListener replaces the earlier listener, so repeated refreshes do not stack
            // up clear handlers.
            getTitleBar().getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
            adapter.setNewData(list);
        } else {
            ToastUtils.showToast("暂无阅读历史", this);
        }
    }

    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage("确认清空所有历史纪录吗？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The log value is "1" for confirm and "0" for cancel.
                        PageLogReporter.logClickEvent("rh_claer_history", "1");
                        mPresenter.deleteAllHistory();
                        // The view is emptied directly rather than reloaded, because the deletion
                        // leaves nothing to show.
                        adapter.setNewData((List<NovelHistoryBean>) null);
                        ToastUtils.showToast("已清空历史记录");
                        // Clearing the text and the listener hides the clear control until
                        // refreshView finds data again.
                        getTitleBar().getRightBtn().setText("");
                        getTitleBar().getRightBtn().setOnClickListener(null);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageLogReporter.logClickEvent("rh_claer_history", "0");
                    }
                }).create();
        dialog.show();
    }

    /**
     * The caller's simple class name goes into the "pvName" extra.
     */
    public static void jumpToReadHistoryAct(Class clazz,Context context) {
        Intent intent = new Intent(context, ReadHistoryActActivity.class);
        intent.putExtra("pvName",clazz.getSimpleName());
        context.startActivity(intent);
    }
}
