/*
 * Shows a rounded cover and a name for each second-level category, and forwards clicks on the row
 * root to the adapter's child click listener.
 */
package com.lzx.sdk.reader_business.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class ClassifyLevel2Adapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {

    public ClassifyLevel2Adapter() {
        super(R.layout.lzxsdk_item_class_level2, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassifyBean item) {
        ImageLoadUtils.loadRoundRect(mContext,holder.getView(R.id.icl2_iv),item.getCoverUrl());
        holder.setText(R.id.icl2_tv,item.getClassifyName());
        holder.addOnClickListener(R.id.icl2_v_root);
    }
}
