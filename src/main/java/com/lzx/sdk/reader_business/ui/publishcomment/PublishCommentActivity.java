/*
 * No request is made here: publishing builds a CommentBean from the trimmed text, the rating bar
 * and the current user's nickname and picture, puts it at the front of
 * AllofCommentsActivity.COMMENTS, shows a toast and closes the screen.
 */
package com.lzx.sdk.reader_business.ui.publishcomment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.ui.allofcomments.AllofCommentsActivity;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;

/**
 * Writes a comment with a score; an empty comment is refused. The comment joins the list shown by
 * AllofCommentsActivity.
 */
public class PublishCommentActivity extends BaseLZXActivity {

    private EditText etContent;
    private RatingBar ratingBar;

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        // setContentLayout has to run before findViewById, because it sets the content view the
        // lookups search.
        setContentLayout(R.layout.lzxsdk_act_publish_comment);
        etContent = findViewById(R.id.apc_et_content);
        ratingBar = findViewById(R.id.apc_ratingBar_score);
    }

    @Override
    protected void initView() {
        initTitleBar("写评论", true);
        setOnClick(findViewById(R.id.apc_tv_publish));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other clicked view is ignored.
        if (v.getId() != R.id.apc_tv_publish) {
            return;
        }
        // Trimmed so text of only spaces counts as empty: "   " gives length 0 and is refused.
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.showToast("请输入评论内容", this);
            return;
        }
        ClientUserInfo userInfo = ClientCenter.getUserInfo();
        CommentBean commentBean = new CommentBean();
        commentBean.setContent(content);
        // Creation time in epoch milliseconds from the device clock.
        commentBean.setCreateDate(System.currentTimeMillis());
        commentBean.setHeadCover(userInfo.getAbsoluteImageUrl());
        commentBean.setNikcName(userInfo.getNickName());
        // A new comment starts unpraised with zero praises; the count is held as the string "0".
        commentBean.setIsPraised(0);
        commentBean.setPraiseCount("0");
        // The RatingBar's float value is stored as it is.
        commentBean.setRatingScore(ratingBar.getRating());
        // Index 0 puts the new comment first in the shared list.
        AllofCommentsActivity.COMMENTS.add(0, commentBean);
        ToastUtils.showToast("评论已发表", this);
        finish();
    }
}
