/*
 * Shows one MineBean per row by setting its title. The row layout is chosen by the caller and must
 * contain fm_tv_mine_title.
 */
package com.lzx.sdk.reader_business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MineBean;

public class MineAdapter extends BaseQuickAdapter<MineBean,BaseViewHolder> {
    public MineAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBean item) {
        helper.setText(R.id.fm_tv_mine_title,item.getTitle());
    }
}
