/*
 * Both lists are built at once but only one is shown, picked by the radio group. showList reruns
 * on each tab change and after each data refresh, so visibility and the empty hint follow the list
 * in view. The cached balance shows first; once LoginHelper returns the uid, AccountPresenter
 * fetches fresh data and pushes it back through the View methods.
 */
package com.lzx.sdk.reader_business.ui.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.adapter.OrderAdapter;
import com.lzx.sdk.reader_business.entity.PayOrderBean;
import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account: balance, recharge records and spending records (one list shown at
 * a time).
 */
public class AccountActivity extends MVPBaseActivity<AccountContract.View, AccountPresenter> implements AccountContract.View {

    private TextView tvBalance, tvHint;
    private RadioGroup rgTab;
    private RecyclerView rvRecharge, rvPay;
    private OrderAdapter rechargeAdapter, payAdapter;

    @Override
    protected void initIntentData() {
        // The same adapter class is used with two item layouts; each list keeps its own data.
        rechargeAdapter = new OrderAdapter(R.layout.lzxsdk_item_recharge_order);
        payAdapter = new OrderAdapter(R.layout.lzxsdk_item_pay_order);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_account);
        tvBalance = findViewById(R.id.aa_tv_balance);
        tvHint = findViewById(R.id.aa_tv_hint);
        rgTab = findViewById(R.id.aa_rg_tab);
        rvRecharge = findViewById(R.id.aa_rv_recharge);
        rvPay = findViewById(R.id.aa_rv_pay);
    }

    @Override
    protected void initView() {
        initTitleBar("我的账户", true);
        // Shows the stored balance at once; the presenter replaces it when fresh user info
        // arrives.
        refreshBalance(UserInfoManager.getInstance().getBalance());
        rvRecharge.setLayoutManager(new LinearLayoutManager(this));
        rvRecharge.setAdapter(rechargeAdapter);
        rvPay.setLayoutManager(new LinearLayoutManager(this));
        rvPay.setAdapter(payAdapter);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showList();
            }
        });
        // Called once up front because the checked-change listener does not fire for the button
        // already checked.
        showList();
        LoginHelper.create().requestUserInfo(new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String uid) {
                mPresenter.requestAccount(uid);
            }

            // On failure or a missing permission nothing is requested, so both lists stay empty
            // and the hint shows.
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onPermissionMissing() {
            }
        });
    }

    private void showList() {
        // Any checked id other than aa_rb_recharge, including none (-1), shows the spending list.
        boolean recharge = rgTab.getCheckedRadioButtonId() == R.id.aa_rb_recharge;
        rvRecharge.setVisibility(recharge ? View.VISIBLE : View.GONE);
        rvPay.setVisibility(recharge ? View.GONE : View.VISIBLE);
        OrderAdapter shown = recharge ? rechargeAdapter : payAdapter;
        // The hint follows only the list in view: an empty recharge tab shows it even when
        // spending records exist.
        tvHint.setVisibility(shown.getData().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshBalance(String balance) {
        // The balance text is used as given, e.g. "120" shows as "120书币".
        tvBalance.setText(balance + "书币");
    }

    @Override
    public void refreshRechargeOrders(List<RechargeOrderBean> list) {
        // The list is copied into a List<Object> to fit the adapter's item type. null passes
        // through, and BaseQuickAdapter treats it as no items.
        rechargeAdapter.setNewData(list == null ? null : new ArrayList<Object>(list));
        showList();
    }

    @Override
    public void refreshPayOrders(List<PayOrderBean> list) {
        payAdapter.setNewData(list == null ? null : new ArrayList<Object>(list));
        showList();
    }
}
