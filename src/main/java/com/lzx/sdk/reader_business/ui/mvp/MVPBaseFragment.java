/*
 * The presenter is built from the subclass's second type argument. Since the view is built once
 * and kept, initBundleData and initView run once per instance even if onCreateView is called
 * again; a kept view still hanging on an old container is removed from it first. The HTTP dialog
 * and error toast work as in MVPBaseActivity but on the host activity, and nothing is shown
 * without a live host.
 */
package com.lzx.sdk.reader_business.ui.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;

/**
 * A fragment with presenter P, attached in onCreate and detached in onDestroy. The first
 * onCreateView calls initBundleData, setContentLayout(inflated getLayoutRes()) and initView; the
 * view is kept and returned again later. Above the layout sits a status-bar-high strip, hidden
 * until showStatusBar. onFragmentVisibleChange follows setUserVisibleHint / onHiddenChanged once
 * the view exists. Page logs are recorded from onResume to onPause ("pvName" argument).
 */
public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends Fragment implements BaseView, View.OnClickListener {
    protected P mPresenter;
    private View rootView;
    private View statusBar;
    private ProgressDialog httpDialog;

    public abstract int getLayoutRes();

    protected abstract void initBundleData();

    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate; the hooks that use it run later, in onCreateView.
        mPresenter = BasePresenterImpl.createFor(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so on later calls the kept view is taken off its old
        // container before being returned.
        if (rootView == null) {
            initBundleData();
            setContentLayout(inflater.inflate(getLayoutRes(), container, false));
            initView();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void setContentLayout(View contentView) {
        LinearLayout root = new LinearLayout(contentView.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        statusBar = new View(contentView.getContext());
        // Hidden by default: the strip takes no space until showStatusBar gives it a colour and
        // shows it.
        statusBar.setVisibility(View.GONE);
        root.addView(statusBar, ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getStatusBarHeightDefault());
        // Height 0 with weight 1 lets the content fill whatever the strip leaves.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // rootView is the wrapper, so getViewById also searches the strip and onCreateView returns
        // the wrapper.
        rootView = root;
    }

    public <T extends View> T getViewById(int id) {
        // Works only after the first onCreateView; before that rootView is null.
        return rootView.findViewById(id);
    }

    /**
     * color is a colour value, not a resource id; findClolor turns a resource id into one.
     */
    public void showStatusBar(int color) {
        statusBar.setBackgroundColor(color);
        statusBar.setVisibility(View.VISIBLE);
    }

    public void hideStatusBar() {
        statusBar.setVisibility(View.GONE);
    }

    public int findClolor(int colorRes) {
        // Needs an attached activity, since getActivity supplies the context.
        return ContextCompat.getColor(getActivity(), colorRes);
    }

    /**
     * Opens a screen, telling it this page's name ("pvName").
     */
    public void jumpTo(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity).putExtra("pvName", getClass().getSimpleName()));
    }

    @Override
    public Activity getContext() {
        // Narrows BaseView's Context to the host Activity, which is null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored, so subclasses hear of visibility changes
        // only after initView has run.
        if (rootView != null) onFragmentVisibleChange(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is inverted so both paths mean the same to subclasses: true is visible.
        if (rootView != null) onFragmentVisibleChange(!hidden);
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void showHttpDialog() {
        // With no host, or one that is finishing, there is no window for a dialog, so the request
        // runs without one.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (httpDialog == null) {
            httpDialog = new ProgressDialog(getActivity());
            httpDialog.setMessage("加载中…");
            httpDialog.setCanceledOnTouchOutside(false);
        }
        // Overlapping requests share the one dialog instead of opening another.
        if (!httpDialog.isShowing()) httpDialog.show();
    }

    @Override
    public void cancelHttpDialog() {
        if (httpDialog != null && httpDialog.isShowing()) httpDialog.dismiss();
    }

    @Override
    public void handlerHttpError(String errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage, getActivity());
    }

    @Override
    public void onErrorHandlerView(boolean showTip) {
    }

    @Override
    public void onResume() {
        super.onResume();
        PageLogReporter.recordStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageLogReporter.recordEnd(this);
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so late answers see canInvokingAct false; the dialog is
        // closed along with it.
        mPresenter.detachView();
        cancelHttpDialog();
        super.onDestroy();
    }
}
