/*
 * Binds each column block's title and rounded cover image; it registers no child click ids.
 */
package com.lzx.sdk.reader_business.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class ColumnMenuAdapter extends BaseQuickAdapter<MultiBlockBean, BaseViewHolder> {

    public ColumnMenuAdapter() {
        super(R.layout.lzxsdk_item_colummenu, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiBlockBean item) {
        holder.setText(R.id.icm_tv, item.getTitle());
        ImageLoadUtils.loadRoundRect(mContext, holder.getView(R.id.icm_iv),item.getCoverUrl());
    }
}
