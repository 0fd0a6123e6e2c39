package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * Description:
 * 小说推荐列表的Adapter
 */

public class RecommendAdapter extends b_2<Novel, c_2> {

    /**
     * The layout is fixed, so every item is a Novel, and only its cover and title are bound.
     */
    public RecommendAdapter() {
        super(R.layout.lzxsdk_item_recommend, null);
    }

    @Override
    protected void a(c_2 helper, Novel item) {
        ImageView iv = helper.getView(R.id.ir_iv_conver);
        ImageLoadUtils.loadImage(b, iv, item.getCoverUrl());
        helper.setText(R.id.ir_tv_title, item.getTitle());
    }
}
