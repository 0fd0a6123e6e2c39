/*
 * Each subclass names its presenter as the second type argument, and onCreate builds it before the
 * base activity runs its hooks. One ProgressDialog is made lazily and reused for every request,
 * shown at most once at a time. HTTP errors become a toast of the message, and onErrorHandlerView
 * does nothing unless overridden.
 */
package com.lzx.sdk.reader_business.ui.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;

/**
 * A screen with presenter P, created and attached before the BaseLZXActivity hooks run and
 * detached in onDestroy.
 */
public abstract class MVPBaseActivity<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseLZXActivity implements BaseView {
    protected P mPresenter;
    private ProgressDialog httpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to stay above super.onCreate: the base onCreate calls initIntentData, createdView
        // and initView, which may use mPresenter.
        mPresenter = BasePresenterImpl.createFor(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showHttpDialog() {
        if (httpDialog == null) {
            httpDialog = new ProgressDialog(this);
            httpDialog.setMessage("加载中…");
            httpDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown while the activity is finishing, and not shown twice when requests overlap.
        if (!isFinishing() && !httpDialog.isShowing()) httpDialog.show();
    }

    @Override
    public void cancelHttpDialog() {
        if (httpDialog != null && httpDialog.isShowing()) httpDialog.dismiss();
    }

    @Override
    public void handlerHttpError(String errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage, this);
    }

    @Override
    public void onErrorHandlerView(boolean showTip) {
    }

    @Override
    protected void onDestroy() {
        // Detached first so answers arriving from now on see canInvokingAct false; the dialog is
        // then closed so it does not outlive the window.
        mPresenter.detachView();
        cancelHttpDialog();
        super.onDestroy();
    }
}
