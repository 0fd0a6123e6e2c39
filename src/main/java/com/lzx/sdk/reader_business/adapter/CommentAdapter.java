/*
 * Binds avatar, nickname, content, date, rating, praise count and praised state for each comment.
 * The praised flag (isPraised == 1) drives both the praise button's checked state and the count's
 * accent color. Taps on the praise area go to the adapter's child click listener, and a change
 * shows only after the item is updated and its row is bound again.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.NoFocuseRadioButton;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_widget.utils.DateFormatUtils;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.lzxsdk_item_commentflow, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentBean item) {
        ImageLoadUtils.loadRound(mContext, holder.getView(R.id.icf_headCover), item.getHeadCover());
        holder.setText(R.id.icf_tv_nickName, item.getNikcName());
        holder.setText(R.id.icf_tv_content, item.getContent());
        // The creation date is formatted as yyyy-MM-dd, dropping the time of day.
        holder.setText(R.id.icf_tv_date, DateFormatUtils.formatDate(item.getCreateDate(), "yyyy-MM-dd"));
        holder.setText(R.id.icf_tv_praiseCount,item.getPraiseCount());
        TextView tvPraiseCount = holder.getView(R.id.icf_tv_praiseCount);
        tvPraiseCount.setText(item.getPraiseCount());
        tvPraiseCount.setTextColor(ResourceUtils.getColor(item.getIsPraised() == 1
                ? R.color.rm_colorAccent : R.color.skin_textClor_dark2));
        RatingBar rb = holder.getView(R.id.icf_ratingBar_score);
        // The rating bar takes the score as it is; the bar's own step and maximum decide how it is
        // drawn.
        rb.setRating(item.getRatingScore());
        NoFocuseRadioButton rbPraise = holder.getView(R.id.icf_rb_praise);
        rbPraise.setChecked(item.getIsPraised() == 1);

        holder.addOnClickListener(R.id.icf_ll_praise);
    }
}
