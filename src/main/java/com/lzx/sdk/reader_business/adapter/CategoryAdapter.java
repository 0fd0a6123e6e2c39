/*
 * Binding depends on the layout the adapter was built with: the level-2 layout shows a checkable
 * name, and the level-3 layout shows cover, name and book count. Any other layout binds nothing.
 * Single selection is tracked as one adapter position.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class CategoryAdapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {

    /**
     * Used only to pick the binder in convert.
     */
    private int layoutId;
    //选中index
    private int selectedPosition = -1;

    public CategoryAdapter(int layoutResId) {
        super(layoutResId);
        layoutId = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        if (layoutId == R.layout.lzxsdk_item_category_l2) {
            bindLevel2(helper, item);
        } else if (layoutId == R.layout.lzxsdk_item_category_l3) {
            bindLevel3(helper, item);
        }
    }

    private void bindLevel2(BaseViewHolder helper, ClassifyBean item) {
        CheckBox checkBox = helper.getView(R.id.cb_item_category);
        checkBox.setText(item.getClassifyName());
        int position = helper.getAdapterPosition();
        // Only the row at selectedPosition is checked; the else branch clears recycled rows. With
        // the initial value -1, no row is checked.
        if (position == selectedPosition) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    private void bindLevel3(BaseViewHolder helper, ClassifyBean item) {
        ImageView coverIv;
        TextView countTv;

        coverIv = helper.getView(R.id.iv_item_category_cover);
        ImageLoadUtils.loadRoundRect(mContext, coverIv, item.getCoverUrl());
        helper.setText(R.id.tv_item_category_name, item.getClassifyName());
        countTv = helper.getView(R.id.tv_item_category_count);
        // Shown as the count followed by the suffix, e.g. 12 gives "12本".
        countTv.setText(item.getCount() + "本");
    }

    /**
     * Refreshes all rows because the previously selected row must be unchecked too; the position
     * is not range-checked, so an out-of-range value leaves nothing checked.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
