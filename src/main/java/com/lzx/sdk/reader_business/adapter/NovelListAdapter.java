/*
 * Binds a novel list row with cover, title, author, introduction, finish state and a formatted
 * text count. The no-argument constructor fixes the layout to lzxsdk_item_novel_list; with any
 * other layout id, convert binds nothing.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.WordCountFormatter;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class NovelListAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {
    private int layoutId;

    public NovelListAdapter(int layoutId) {
        super(layoutId);
        this.layoutId=layoutId;
    }

    public NovelListAdapter() {
        super(R.layout.lzxsdk_item_novel_list);
        this.layoutId=R.layout.lzxsdk_item_novel_list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        if(layoutId== R.layout.lzxsdk_item_novel_list){
            bindNovelItem(helper,item);
        }
    }

    private void bindNovelItem(BaseViewHolder helper, Novel item) {

        ImageView cover=helper.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadRoundRect(mContext,cover,item.getCoverUrl());
        helper.setText(R.id.tv_item_novel_list_title,item.getTitle());
        helper.setText(R.id.tv_item_novel_list_author,item.getAuthor());
        String intro=item.getIntroduction();
        // TextUtils.isEmpty is true for both null and an empty string, and in either case the
        // description is shown instead.
        intro= TextUtils.isEmpty(intro)?item.getDesc():intro;
        helper.setText(R.id.tv_item_novel_list_introduction,intro);
        CheckBox cbIsFinish=helper.getView(R.id.cb_item_novel_list_isFinish);
        // The check box serves as a status label: isFinish 1 gives the finished text and the
        // checked state, and any other value gives the ongoing text and the unchecked state. Both
        // branches set text and state, so a recycled row never keeps the previous novel's status.
        if(item.getIsFinish()==1){
            cbIsFinish.setText("已完结");
            cbIsFinish.setChecked(true);
        }else {
            cbIsFinish.setText("连载中");
            cbIsFinish.setChecked(false);
        }
        helper.setText(R.id.tv_item_novel_list_chapterCount,
                WordCountFormatter.formatCount(item.getTextCount()));
        // The root layout is the clickable child. No tag is set on it, so the Novel has to be
        // looked up by position.
        helper.addOnClickListener(R.id.ic_rootLayout);
    }
}
