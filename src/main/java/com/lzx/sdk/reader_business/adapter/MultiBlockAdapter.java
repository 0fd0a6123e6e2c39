/*
 * Renders the grid cells inside HomeMultiAdapter's type 10006 row: each MultiBlockBean gets a
 * title and a rounded cover. The cell root is registered as a clickable child, so the outer
 * adapter's child-click listener can look the bean up by position and dispatch it.
 */
package com.lzx.sdk.reader_business.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

import java.util.List;

public class MultiBlockAdapter extends BaseQuickAdapter<MultiBlockBean,BaseViewHolder> {

    public MultiBlockAdapter(List<MultiBlockBean> data) {
        super(R.layout.lzxsdk_item_home_type_106_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiBlockBean item) {
        helper.setText(R.id.iht106_tv_title,item.getTitle());
        ImageLoadUtils.loadRoundRect(mContext, helper.getView(R.id.iht106_iv),item.getCoverUrl());
        helper.addOnClickListener(R.id.item_root_106_item);
    }

}
