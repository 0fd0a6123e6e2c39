/*
 * Serves three ranking views from one class, chosen by the layout given to the constructor: a full
 * novel list with medal badges on the top three rows, a compact novel list, and a column of
 * rank-category buttons. Novel rows register their root view as a click target. Button rows are
 * styled from a stored selected index. Changing that index through setSelectedPosition redraws the
 * whole list, so both the old and the new button update.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * Description:排行榜Adapter
 */
public class RankingAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Determines how convert casts items: both novel layouts expect NovelV2Bean items and the
     * button layout expects String labels. An unrecognized layout binds nothing.
     */
    private int layoutRes;
    /**
     * Starts at 0, so the first category button is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public RankingAdapter(int layoutResId) {
        super(layoutResId);
        this.layoutRes = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        if (layoutRes == R.layout.lzxsdk_item_ranking_list) {
            bindNovelList(helper, (NovelV2Bean) item);
        } else if (layoutRes == R.layout.lzxsdk_item_ranking_list2) {
            bindRankList2(helper, (NovelV2Bean) item);
        } else if (layoutRes == R.layout.lzxsdk_item_rank_button) {
            bindRankButton(helper, (String) item);
        }
    }

    private void bindNovelList(BaseViewHolder helper, NovelV2Bean bean) {
        ImageView ivCover = helper.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadImage(mContext, ivCover, bean.getCoverUrl());

        helper.setText(R.id.tv_item_novel_list_title, bean.getTitle());
        helper.setText(R.id.tv_item_novel_list_author, bean.getAuthor());
        helper.setText(R.id.tv_item_novel_list_introduction, bean.getIntroduction());
        TextView tvClassify = helper.getView(R.id.tv_item_novel_list_classify);
        // A missing or empty category name hides the label. A present name must set the label
        // visible again, because a recycled row may have hidden it.
        if (TextUtils.isEmpty(bean.getClassifyName())) {
            tvClassify.setVisibility(View.GONE);
        } else {
            tvClassify.setVisibility(View.VISIBLE);
            tvClassify.setText(bean.getClassifyName());
        }
        helper.addOnClickListener(R.id.ic_rootLayout);
        ImageView ivRank = helper.getView(R.id.iv_item_novel_list_ranking);
        // Adapter positions 0, 1 and 2 get the first, second and third medal images. Every later
        // position hides the badge, which recycled holders need because they may still show a
        // medal.
        switch (helper.getAdapterPosition()) {
            case 0:
                ivRank.setImageResource(R.mipmap.lzxsdk_ic_novel_rank_1);
                ivRank.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivRank.setImageResource(R.mipmap.lzxsdk_ic_novel_rank_2);
                ivRank.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivRank.setImageResource(R.mipmap.lzxsdk_ic_novel_rank_3);
                ivRank.setVisibility(View.VISIBLE);
                break;
            default:
                ivRank.setVisibility(View.GONE);
                break;
        }
    }

    private void bindRankButton(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.tv_item_rank_button);
        tv.setText(item);
        if (selectedPosition == helper.getAdapterPosition()) {
            tv.setBackgroundResource(R.drawable.lzxsdk_bg_button_sidebar);
            tv.setTextColor(mContext.getResources().getColor(R.color.rm_colorAccent));
        } else {
            // Color 0 is fully transparent, which clears the highlight background a recycled
            // button may still carry.
            tv.setBackgroundColor(0);
            tv.setTextColor(mContext.getResources().getColor(R.color.skin_textClor_dark3));
        }
    }

    /**
     * Calls notifyDataSetChanged so every button rebinds, which unhighlights the previous button
     * and highlights the new one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Compact rows show only the cover, title, author and introduction, with no category label or
     * rank badge.
     */
    private void bindRankList2(BaseViewHolder helper, NovelV2Bean bean) {
        ImageView ivCover = helper.getView(R.id.iv_item_rank_list2_cover);
        ImageLoadUtils.loadImage(mContext, ivCover, bean.getCoverUrl());

        helper.setText(R.id.tv_item_rank_list2_title, bean.getTitle());
        helper.setText(R.id.tv_item_rank_list2_author, bean.getAuthor());
        helper.setText(R.id.tv_item_rank_list2_intro, bean.getIntroduction());
        helper.addOnClickListener(R.id.ic_rootLayout);
    }
}
