/*
 * Reuses the bookshelf adapter's edit mode and checked-flag selection for the favorites list, but
 * binds a richer row: cover, title, author, introduction, finish state and formatted word count.
 * In edit mode the selection button itself is shown. That button is registered as a click target
 * in addition to the row root.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.NoFocuseRadioButton;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.WordCountFormatter;

/**
 * 收藏列表适配器
 */

public class NovelCollectAdapter extends BookshelfAdapter {

    public NovelCollectAdapter() {
        super(R.layout.lzxsdk_item_novel_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        ImageLoadUtils.loadRoundRect(mContext,helper.getView(R.id.iv_item_novel_collect),item.getCoverUrl());
        helper.setText(R.id.tv_item_novel_collect_title, item.getTitle());
        helper.setText(R.id.tv_item_novel_collect_author, item.getAuthor());

        // Falls back to the description when the introduction is null or empty.
        String intro = item.getIntroduction();
        if (TextUtils.isEmpty(intro)) {
            intro = item.getDesc();
        }
        helper.setText(R.id.tv_item_novel_collect_introduction, intro);

        CheckBox checkBox = helper.getView(R.id.cb_item_novel_collect_isFinish);
        // Only isFinish == 1 counts as finished; every other value shows the serializing label,
        // unchecked.
        if (item.getIsFinish() == 1) {
            checkBox.setText("已完结");
            checkBox.setChecked(true);
        } else {
            checkBox.setText("连载中");
            checkBox.setChecked(false);
        }

        // The displayed unit and rounding come from WordCountFormatter.
        String wordCount = WordCountFormatter.formatCount(item.getTextCount());
        helper.setText(R.id.tv_item_novel_collect_chapterCount,wordCount);

        NoFocuseRadioButton checkStatus = helper.getView(R.id.ibs_checkStatus);
        checkStatus.setChecked(item.getChecked());
        // Unlike the parent, which hides a wrapper layout, this toggles the button itself.
        if (editMode) {
            checkStatus.setVisibility(View.VISIBLE);
        } else {
            checkStatus.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ic_rootlayout);
        helper.addOnLongClickListener(R.id.ic_rootlayout);
        // The button gets its own click id so taps on it can be told apart from taps on the row.
        helper.addOnClickListener(R.id.ibs_checkStatus);
    }
}
