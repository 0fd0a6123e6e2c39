/*
 * Shows the reading background choices as rounded images, outlining the selected one in the accent
 * color.
 */
package com.lzx.sdk.reader_widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_widget.event.ReadBgBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 阅读背景Adapter
 */
public class ReadBgAdapter extends BaseQuickAdapter<ReadBgBean, BaseViewHolder> {

    public ReadBgAdapter(List<ReadBgBean> data) {
        super(R.layout.lzxsdk_item_read_bg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadBgBean item) {

        RoundedImageView readBgView = helper.getView(R.id.read_bg_view);

        // getBgColor is passed to setImageResource, so it holds a resource id rather than a color
        // value.
        readBgView.setImageResource(item.getBgColor());

        // Selection comes only from each bean's isSelect flag, so the caller must update the flags
        // and refresh to move the outline.
        if (item.isSelect()){
            readBgView.setBorderColor(ResourceUtils.getColor(R.color.rm_colorAccent));
        }else {
            readBgView.setBorderColor(ResourceUtils.getColor(R.color.transparent));
        }
    }
}
