/*
 * Binds recommended novels into cells that show only a cover image, loaded through ImageLoadUtils,
 * and the title. The adapter is created with no data and registers no child click targets, so item
 * clicks rely on the base adapter's listeners.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * Description:
 * 小说推荐列表的Adapter
 */

public class RecommendAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {

    public RecommendAdapter() {
        super(R.layout.lzxsdk_item_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        ImageView iv = helper.getView(R.id.ir_iv_conver);
        ImageLoadUtils.loadImage(mContext, iv, item.getCoverUrl());
        helper.setText(R.id.ir_tv_title, item.getTitle());
    }
}
