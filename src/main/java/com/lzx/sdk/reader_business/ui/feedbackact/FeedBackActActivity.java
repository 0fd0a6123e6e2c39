/*
 * Collects feedback text and a contact value, checks them when the commit button is tapped, and
 * passes them to the presenter, which reports back through onCommitSuccess. createdView must bind
 * the three views before initView attaches the click listener, and the activity itself handles
 * that click. Validation stops at the first failure with a toast: empty content, then empty
 * contact, then a contact matching neither pattern.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;

/**反馈意见*/
public class FeedBackActActivity extends MVPBaseActivity<FeedBackActContract.View,FeedBackActPresenter> implements FeedBackActContract.View {

    EditText etContact;
    EditText etContent;
    TextView tvCommit;

    String regexQQ = "[1-9][0-9]{4,14}";//以1-9开头的5-15为数字，必须有4-14节
    String regexEmail = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_feedback);

        etContact = findViewById(R.id.af_et_contact);
        etContent = findViewById(R.id.af_et_cotnent);
        tvCommit = findViewById(R.id.afb_tv_commit);

    }

    @Override
    protected void initView() {
        tvCommit.setOnClickListener(this);

        initTitleBar("意见与反馈",true);
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString().trim();
        String contact = etContact.getText().toString().trim();

        if (TextUtils.isEmpty(content)){
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(contact)){
            Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
            return;
        }


        // The contact is accepted if either pattern matches it whole; 12345 passes as digits,
        // while 01234 fails both.
        if ((!contact.matches(regexEmail)) && (!contact.matches(regexQQ))){
            Toast.makeText(this, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.commit(content,contact);

        // Logged as soon as the request is started, before its result is known.
        PageLogReporter.logClickEvent("fb_send_feedback", "");
    }

    @Override
    public void onCommitSuccess() {
        Toast.makeText(this, "十分感谢您的支持", Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * @param from activity of context
     */
    public static void jumpToFeedBackAct(Class from, Context context){
        Intent intent = new Intent(context,FeedBackActActivity.class);
        // Carries the caller's simple class name under the pvName key.
        intent.putExtra("pvName",from.getSimpleName());
        context.startActivity(intent);
    }

}
