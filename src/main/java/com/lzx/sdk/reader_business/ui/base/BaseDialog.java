package com.lzx.sdk.reader_business.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built from setLayoutRes(): onCreate sets the layout, then calls bindView, initView and
 * initData. It spans the screen width at getWindowGravity(); the back key calls
 * onBackPressedToDismiss, a touch outside closes it only if clickBackgroundDismiss().
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract int setLayoutRes();

    public abstract void bindView();

    public abstract void initView();

    public abstract void initData();

    public int getWindowGravity() {
        return Gravity.CENTER;
    }

    public boolean clickBackgroundDismiss() {
        return true;
    }

    public void onBackPressedToDismiss() {
        dismiss();
    }

    /**
     * Closes the dialog for good; subclasses also release what they hold.
     */
    public void destory() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setLayoutRes());
        Window window = getWindow();
        window.setGravity(getWindowGravity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(clickBackgroundDismiss());
        bindView();
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        onBackPressedToDismiss();
    }
}
