/*
 * Renders region choices as radio buttons whose checked state follows a single stored position, so
 * the list acts as a one-choice group. Each button is also registered as a click target, so the
 * host can react and call setSelectedPosition.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.RegionBean;

/**
 * Description:区域选择Button的Adapter
 */

public class RegionButtonAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

    /**
     * Starts at -1, below any row position, so no button is checked until a selection is set.
     */
    private int selectedPosition = -1;

    public RegionButtonAdapter() {
        super(R.layout.lzxsdk_item_region_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionBean item) {
        RadioButton button = helper.getView(R.id.tv_item_category_button);
        if (helper.getAdapterPosition() == selectedPosition) {
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }
        helper.setText(R.id.tv_item_category_button, item.getName());
        helper.addOnClickListener(R.id.tv_item_category_button);
    }

    /**
     * Redraws all rows so the previously checked button clears and only the button at the new
     * position is checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
