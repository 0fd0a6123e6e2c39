/*
 * Binds one comment row from a CommentBean: avatar as a round image, nickname, text, creation
 * date, praise count, star rating and praise state.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_widget.utils.DateFormatUtils;

public class HotCommentAdapter  extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public HotCommentAdapter() {
        super(R.layout.lzxsdk_item_hotcommentflow, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        //头像
        ImageView headCover = helper.getView(R.id.icf_headCover);
        ImageLoadUtils.loadRound(mContext, headCover, item.getHeadCover());
        //昵称
        helper.setText(R.id.icf_tv_nickName, item.getNikcName());
        //评论内容
        helper.setText(R.id.icf_tv_content, item.getContent());
        //评论时间
        helper.setText(R.id.icf_tv_date, DateFormatUtils.formatDate(item.getCreateDate(),"yyyy-MM-dd"));
        //点赞数量
        helper.setText(R.id.icf_tv_praiseCount, item.getPraiseCount());
        //点赞颜色
        TextView praiseCountTxv = helper.getView(R.id.icf_tv_praiseCount);
        praiseCountTxv.setText(item.getPraiseCount());
        // The praise flag drives both the count color and the icon below: a value of 1 uses the
        // accent color and accent icon, and any other value uses the dark text color and normal
        // icon.
        int color = item.getIsPraised() == 1 ? R.color.rm_colorAccent :
                R.color.skin_textClor_dark2;
        praiseCountTxv.setTextColor(ResourceUtils.getColor(color));
        //评分
        RatingBar ratingBarScore = helper.getView(R.id.icf_ratingBar_score);
        ratingBarScore.setRating(item.getRatingScore());
        //点赞图标
        ImageView praiseImageView = helper.getView(R.id.icf_iv_praise);
        int res = item.getIsPraised() == 1 ? R.mipmap.lzxsdk_ic_parise_accent :
                R.mipmap.lzxsdk_ic_parise_normal;
        praiseImageView.setBackgroundResource(res);
        // Only the praise icon is registered as a clickable child, so the adapter's child-click
        // listener receives taps on it together with the row position.
        helper.addOnClickListener(R.id.icf_iv_praise);
    }
}
