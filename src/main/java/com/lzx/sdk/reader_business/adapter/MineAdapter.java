package com.lzx.sdk.reader_business.adapter;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MineBean;

/**
 * Only the title is bound, so any layout passed in must contain fm_tv_mine_title.
 */
public class MineAdapter extends b_2<MineBean,c_2> {
    public MineAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void a(c_2 helper, MineBean item) {
        helper.setText(R.id.fm_tv_mine_title,item.getTitle());
    }
}
