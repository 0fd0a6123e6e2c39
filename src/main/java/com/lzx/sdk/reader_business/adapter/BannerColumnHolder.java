/*
 * Supplies one banner page for a BannerBean: createView inflates the page layout and keeps its
 * image view, then onBind loads that bean's image URL into the kept view with rounded corners.
 * Because of this, onBind needs createView to have run first on the same instance.
 */
package com.lzx.sdk.reader_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerViewHolder;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class BannerColumnHolder implements BannerViewHolder<BannerBean> {
    private ImageView coverView;
    @Override
    public View createView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.lzxsdk_banner_colum_mz,null);
        coverView=view.findViewById(R.id.bbm_iv);
        return view;
    }

    @Override
    public void onBind(Context context, int position, BannerBean data) {
        ImageLoadUtils.loadRoundRect(context,coverView,data.getImgUrl());
    }
}
