/*
 * Lists first-level categories, highlighting one entry through its select flag: the selected row
 * gets the accent text color, a visible indicator line and a different background. selectLevel1
 * clears the flag on every item, sets it on one position and then refreshes.
 */
package com.lzx.sdk.reader_business.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.ResourceUtils;

import java.util.List;

public class ClassifyLevel1Adapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {

    public ClassifyLevel1Adapter() {
        super(R.layout.lzxsdk_item_class_level1, null);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ClassifyBean item) {

        View root = holder.getView(R.id.icl_v_root);
        View line = holder.getView(R.id.icl_v_line);
        TextView tv = holder.getView(R.id.icl_tv_name);
        tv.setText(item.getClassifyName());
        int colorId = R.color.skin_textClor_dark2;
        int rootColorId = R.color.skin_color_page_DOF3;
        // A select value of 1 is the only highlighted state; any other value uses the default
        // colors and hides the line while keeping its space (INVISIBLE, not GONE).
        if (item.getSelect() == 1) {
            colorId = R.color.rm_colorAccent;
            rootColorId = R.color.skin_color_page_FGC;
        }
        root.setBackgroundResource(rootColorId);
        line.setBackgroundResource(colorId);
        line.setVisibility(item.getSelect() == 1 ? View.VISIBLE : View.INVISIBLE);
        tv.setTextColor(ResourceUtils.getColor(colorId));

        holder.addOnClickListener(R.id.icl_v_root);
    }

    public void selectLevel1(int position) {
        List<ClassifyBean> list = getData();
        if (list != null && list.size() > 0) {
            for (ClassifyBean bean : list) {
                bean.setSelect(0);
            }
            // position must be a valid index into the data; an out-of-range value throws after
            // every flag has already been cleared.
            ClassifyBean classifyBean = list.get(position);
            classifyBean.setSelect(1);
            notifyDataSetChanged();
        }
    }
}
