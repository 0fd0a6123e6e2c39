package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * Menu tiles showing each block's title and cover; no click targets are registered.
 */
public class ColumnMenuAdapter extends b_2<MultiBlockBean, c_2> {

    public ColumnMenuAdapter() {
        super(R.layout.lzxsdk_item_colummenu, null);
    }

    @Override
    protected void a(c_2 holder, MultiBlockBean item) {
        holder.setText(R.id.icm_tv, item.getTitle());
        ImageLoadUtils.loadRoundRect(b, (ImageView) holder.getView(R.id.icm_iv),item.getCoverUrl());
    }
}
