/*
 * Builds one banner page for a MultiBlockBean, as used by the type 10004 row in HomeMultiAdapter.
 * createView inflates the page and keeps its image view, and onBind then loads the bean's cover
 * URL into that kept view. The two calls therefore have to happen in that order on the same
 * instance.
 */
package com.lzx.sdk.reader_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerViewHolder;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

public class MultiBlockBannerHolder implements BannerViewHolder<MultiBlockBean> {
    private ImageView coverView;
    @Override
    public View createView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.lzxsdk_banner_block_mz,null);
        coverView=view.findViewById(R.id.bbm_iv);
        return view;
    }

    @Override
    public void onBind(Context context, int position, MultiBlockBean data) {
        ImageLoadUtils.loadRoundRect(context,coverView,data.getCoverUrl());
    }
}
