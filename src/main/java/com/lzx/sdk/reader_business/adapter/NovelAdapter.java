/*
 * Binds Novel rows for three home-feed layouts, choosing the field set from the layout id given at
 * construction. Each variant loads a rounded cover and a title, then adds author and description
 * as the layout grows. It also tags the root view with the Novel and registers that root as a
 * clickable child.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class NovelAdapter extends BaseQuickAdapter<Novel,BaseViewHolder> {
    /**
     * Fixed for the adapter's whole life, so every row in one adapter goes through the same
     * binder.
     */
    private int layoutId;

    public NovelAdapter(int layoutId) {
        super(layoutId);
        this.layoutId=layoutId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        // Any layout id other than the three listed binds nothing, and rows stay as inflated.
        if(layoutId== R.layout.lzxsdk_item_home_type_7_rv_item){
            bindType7Item(helper,item);
        }else if(layoutId==R.layout.lzxsdk_item_home_type_9_rv_item){
            bindType9Item(helper,item);
        }else if(layoutId==R.layout.lzxsdk_item_home_type_10_rv_item){
            bindType10Item(helper,item);
        }
    }

    /**
     * Type 7 shows only the cover and title; type 9 adds the author, and type 10 adds the author
     * and the description.
     */
    private void bindType7Item(BaseViewHolder helper, Novel item) {
        ImageView cover=helper.getView(R.id.iv_item_type7_item_cover);
        ImageLoadUtils.loadRoundRect(mContext,cover,item.getCoverUrl());
        helper.setText(R.id.tv_item_type7_item_title,item.getTitle());
        helper.addOnClickListener(R.id.cv_item_type7_item_root);
        helper.getView(R.id.cv_item_type7_item_root).setTag(item);
    }

    private void bindType9Item(BaseViewHolder helper, Novel item) {
        ImageView cover=helper.getView(R.id.iv_item_type9_item_cover);
        ImageLoadUtils.loadRoundRect(mContext,cover,item.getCoverUrl());
        helper.setText(R.id.tv_item_type9_item_title,item.getTitle());
        helper.setText(R.id.tv_item_type9_item_author,item.getAuthor());
        helper.addOnClickListener(R.id.rl_item_type9_item_root);
        helper.getView(R.id.rl_item_type9_item_root).setTag(item);
    }

    private void bindType10Item(BaseViewHolder helper, Novel item) {
        ImageView cover=helper.getView(R.id.iv_item_type10_item_cover);
        ImageLoadUtils.loadRoundRect(mContext,cover,item.getCoverUrl());
        helper.setText(R.id.tv_item_type10_item_title,item.getTitle());
        helper.setText(R.id.tv_item_type10_item_author,item.getAuthor());
        helper.setText(R.id.tv_item_type10_item_intro,item.getDesc());
        helper.addOnClickListener(R.id.rl_item_type10_item_root);
        helper.getView(R.id.rl_item_type10_item_root).setTag(item);
    }
}
