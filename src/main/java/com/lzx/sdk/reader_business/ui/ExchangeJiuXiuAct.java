/*
 * initIntentData must run before initView, which attaches the adapter it creates. The amounts are
 * fetched once per initView. A tap on an amount formats it, resolves the uid through LoginHelper,
 * then opens ExchangeDialog. A successful exchange sends a user-info update broadcast and closes
 * the screen.
 */
package com.lzx.sdk.reader_business.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.adapter.PaymentAdapter;
import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.RechargeMoneyRes;
import com.lzx.sdk.reader_business.pay.ExchangeDialog;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.List;

/**
 * Recharge screen of the host-coin channel (MineFragment opens it for channel "lkzm11008"): the
 * recharge amounts; a tap exchanges host coins for that amount through ExchangeDialog.
 */
public class ExchangeJiuXiuAct extends BaseLZXActivity {

    private PaymentAdapter adapter;

    @Override
    protected void initIntentData() {
        adapter = new PaymentAdapter(R.layout.lzxsdk_item_recharge);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_fragment_recharge);
    }

    @Override
    protected void initView() {
        initTitleBar(getString(R.string.host_coin_name) + "兑换", true);
        RecyclerView recyclerView = findViewById(R.id.recycler_recharge);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // Per BaseQuickAdapter, this fires only for child views that PaymentAdapter registers for
        // child clicks, not for taps elsewhere on an item.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getMoney must not be null, because money < 1 unboxes it. Amounts below 1 keep
                // their decimals and the rest are cut to an integer: 0.5 is sent as "0.5", 30.0 as
                // "30" and 12.8 as "12".
                Double money = ((RechargeBean) adapter.getData().get(position)).getMoney();
                exchange(money < 1 ? String.valueOf(money) : String.valueOf(money.intValue()));
            }
        });
        // Fetched with no query parameters; on failure the grid stays empty and only a toast is
        // shown.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_rechargeMoney, new RequestFormatV2().formatGet(null), new ZXHttpResponseV2<RechargeMoneyRes>() {
            @Override
            public void onSuccess(RechargeMoneyRes res) {
                if (res.getData() != null) {
                    // The raw cast lets the RechargeBean list become the adapter's items; a null
                    // data leaves the earlier items in place.
                    adapter.setNewData((List) res.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * money is final because the anonymous listeners read it after this method has returned. The
     * dialog opens only once LoginHelper delivers the uid.
     */
    private void exchange(final String money) {
        LoginHelper.create().requestUserInfo(new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String uid) {
                new ExchangeDialog(ExchangeJiuXiuAct.this, uid, money, new ExchangeDialog.OnExchangeResultListener() {
                    @Override
                    public void onSuccess() {
                        // Success sends the update broadcast through UserInfoManager, then closes
                        // the screen; on failure the screen stays open and ExchangeDialog has
                        // already shown the message.
                        UserInfoManager.getInstance().sendUpdateBroadcast(ExchangeJiuXiuAct.this);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                }).show();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }

            // MineFragment opens this screen for a signed-in user only.
            @Override
            public void onPermissionMissing() {
            }
        });
    }
}
