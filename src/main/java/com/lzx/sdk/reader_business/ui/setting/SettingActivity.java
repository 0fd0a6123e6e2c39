/*
 * Runs the reader's settings page, showing the cache size, entries for the about page and
 * auto-purchase settings, and a logout button. The presenter measures the cache and reports back
 * through refreshView, which makes the clear-cache row clickable only when the cache is non-empty.
 * Confirming the dialog asks the presenter to delete the cache, and the result returns through
 * onCacheClear. The logout button appears only for a real person whose user-info request succeeds.
 * initView relies on loginHelper from initIntentData and on the views found in createdView already
 * being set.
 */
package com.lzx.sdk.reader_business.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.AboutUsAct;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.setting.autopurchasesetting.AutoPurchaseSettingActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;

public class SettingActivity extends MVPBaseActivity<SettingContract.View, SettingPresenter>
        implements SettingContract.View {


    /**
     * This row gets a click listener only from refreshView when the cache length is positive, and
     * loses it once the cache is empty or cleared.
     */
    private View vClearCache;

    private TextView tvCacheSize;
    /**
     * Created in initIntentData and used in initView, so it must exist before initView runs.
     */
    private LoginHelper loginHelper;
    private View vAutoPurchaseSetting;
    private View vAboutUs;
    private Button btnLogout;

    @Override
    protected void initIntentData() {
        loginHelper = LoginHelper.create();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_setting);
        vClearCache = findViewById(R.id.as_ll_clearCache);
        vAboutUs = findViewById(R.id.as_ll_aboutUs);
        tvCacheSize = findViewById(R.id.as_tv_cacheSize);
        btnLogout = findViewById(R.id.btn_logout);
        vAutoPurchaseSetting = findViewById(R.id.as_ll_auto_purchase_setting);
    }

    @Override
    protected void initView() {
        initTitleBar("设置", true);
        // The clear-cache row is not registered here, because refreshView and onCacheClear attach
        // or remove its listener according to the cache size.
        setOnClick(vAboutUs, vAutoPurchaseSetting);
        // The presenter answers through refreshView, which sets the size text and the row's
        // listener.
        mPresenter.calcuationCache();

        // Users who are not real persons never see logout, and for real persons the button stays
        // hidden unless the request succeeds.
        if (loginHelper.isRealPerson()) {
            loginHelper.requestUserInfo(new ClientAuthorizeListener() {
                @Override
                public void onPermissionMissing() {
                    btnLogout.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(String errmsg) {
                    btnLogout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String id) {
                    // The click listener is attached only in this success branch, so the logout
                    // action exists only after user info was fetched.
                    btnLogout.setVisibility(View.VISIBLE);
                    btnLogout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the stored user info and then sending the logout and update
                            // broadcasts lets other screens react before this page closes.
                            ClientCenter.updateUserInfo(null);
                            UserInfoManager.getInstance().sendLogoutBroadcast(getContext());
                            UserInfoManager.getInstance().sendUpdateBroadcast(getContext());
                            PageLogReporter.logClickEvent("se_logout", "");
                            finish();

                        }
                    });
                }
            });
        } else {
            btnLogout.setVisibility(View.GONE);
        }

    }


    /**
     * Dispatches by view id, and the clear-cache branch fires only while this activity is that
     * row's listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.as_ll_clearCache) {
            confirmClearCache();
        } else if (v.getId() == R.id.as_ll_aboutUs) {
            jumpTo(AboutUsAct.class);
            PageLogReporter.logClickEvent("se_about_us", "");
        }else if(v.getId() == R.id.as_ll_auto_purchase_setting){
            jumpTo(AutoPurchaseSettingActivity.class);
        }
    }

    /**
     * For example, a length of 0 shows the no-cache text and removes the listener, while a
     * positive length such as 2048 shows the formatted size string and makes the row clickable.
     */
    @Override
    public void refreshView(long cacheLength, String cacheSize) {
        if (cacheLength > 0) {
            tvCacheSize.setText(cacheSize);
            vClearCache.setOnClickListener(this);
        } else {
            vClearCache.setOnClickListener(null);
            tvCacheSize.setText("无缓存");
        }
    }

    /**
     * On failure the old size text and listener are kept, so the user can try clearing again.
     */
    @Override
    public void onCacheClear(boolean isClear) {
        if (!isClear) {
            ToastUtils.showToast("缓存清理失败", this);
            return;
        }
        ToastUtils.showToast("缓存已清理", this);
        tvCacheSize.setText("无缓存");
        vClearCache.setOnClickListener(null);

    }


    /**
     * Both buttons log the same event key, with "1" for confirm and "0" for cancel, and only
     * confirm asks the presenter to clear.
     */
    private void confirmClearCache() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("清除缓存将会删除本地小说源文件哦~")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageLogReporter.logClickEvent("se_clear_cache", "1");
                        mPresenter.clearCache();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageLogReporter.logClickEvent("se_clear_cache", "0");
                    }
                })
                .create()
                .show();
    }
}
