/*
 * Binds reading-history entries into rows of the shared novel-list layout. Each bind loads the
 * cover through ImageLoadUtils, fills in the title, author and introduction, and sets the status
 * check box. The adapter starts with no data, so entries must be supplied through the base adapter
 * before any rows appear.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * Description:历史记录列表的Adapter
 */
public class NovelHistoryAdapter extends BaseQuickAdapter<NovelHistoryBean, BaseViewHolder> {

    public NovelHistoryAdapter() {
        super(R.layout.lzxsdk_item_novel_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelHistoryBean item) {
        ImageView ivCover = helper.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadImage(mContext, ivCover, item.getCoverUrl());
        helper.setText(R.id.tv_item_novel_list_title, item.getTitle());
        helper.setText(R.id.tv_item_novel_list_author, item.getAuthor());
        helper.setText(R.id.tv_item_novel_list_introduction, item.getIntroduction());
        CheckBox checkBox = helper.getView(R.id.cb_item_novel_list_isFinish);
        // Only an isFinish value of exactly 1 counts as finished, which labels the box finished
        // and checks it. Any other value, such as 0 or 2, shows the ongoing label with the box
        // unchecked.
        if (item.getIsFinish() == 1) {
            checkBox.setText("已完结");
            checkBox.setChecked(true);
        } else {
            checkBox.setText("连载中");
            checkBox.setChecked(false);
        }
    }
}
