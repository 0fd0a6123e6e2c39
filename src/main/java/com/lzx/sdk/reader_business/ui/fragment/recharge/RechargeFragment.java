/*
 * Recharge screen: the user picks an amount in one two-column grid, then taps a payment method in
 * a second grid, which checks login, stores the uid and asks the presenter to create an order. The
 * presenter answers through refreshView with H5 parameters that go to PayManager, whose success
 * callback re-queries the balance or closes the page. Shared state ties the steps together:
 * currentRechargeBean is set by amount taps or by the first list load, uid by a successful login
 * check, and logValue at order time for the later success event.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.LoginListener;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.adapter.PaymentAdapter;
import com.lzx.sdk.reader_business.entity.PayMethod;
import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.pay.ExchangeDialog;
import com.lzx.sdk.reader_business.pay.PayListener;
import com.lzx.sdk.reader_business.pay.PayManager;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;

import java.util.ArrayList;

/**
 * Recharge page: the user picks an amount, then a payment method. The presenter creates the order,
 * and the returned H5 URL is handed to PayManager. refreshView is told what to update by the
 * RechargePresenter.TYPE_* constants.
 */
public class RechargeFragment extends MVPBaseFragment<RechargeContract.View, RechargePresenter> implements RechargeContract
        .View {

  private RelativeLayout rlCustomerService;

  private RecyclerView recyclerRecharge;
  private RecyclerView recyclerPay;

  private PaymentAdapter adapterRecharge;
  private PaymentAdapter adapterPay;

  /**
   * Stays null until the amount list arrives or the user taps an amount; payment-method taps are
   * ignored while it is null.
   */
  private RechargeBean currentRechargeBean;

  private LoginHelper loginHelper;
  private PayManager payManager;
  /**
   * Holds "money#type", for example "30#1" for 30 by WeChat; written in reqPayOrder and reused by
   * the pay success event.
   */
  private String logValue = "";

  /**
   * Set only when the login check succeeds; if it is still empty at payment success, the page
   * closes without a balance refresh.
   */
  private String uid;

  @Override public int getLayoutRes() {
    return R.layout.lzxsdk_fragment_recharge;
  }

  @Override public void setContentLayout(View contentView) {
    super.setContentLayout(contentView);
    rlCustomerService = contentView.findViewById(R.id.lfr_rl_customerService);
    recyclerRecharge = contentView.findViewById(R.id.recycler_recharge);
    recyclerPay = contentView.findViewById(R.id.recycler_pay);

    payManager = new PayManager(getContext());
    payManager.setPayListener(new PayListener() {
      @Override public void onStart() {

      }

      @Override public void onFailed(int code) {

      }

      // Logs with the logValue of the last order; with a uid the balance query ends in
      // refreshUserInfo, which closes the page, otherwise the page closes directly.
      @Override public void onSuccess() {
        PageLogReporter.logClickEvent("bl_success", logValue);
        if (!TextUtils.isEmpty(uid)) {
          mPresenter.reqBalance(uid);
        } else {
          getActivity().onBackPressed();
        }
      }
    });
  }

  @Override protected void initBundleData() {
    loginHelper = LoginHelper.create();
  }

  @Override public void initView() {
    // The customer service row starts hidden and is shown only for this one channel id.
    if (TextUtils.equals(ReaderSdk.getChannelId(), "lkzm11005")) {
      rlCustomerService.setVisibility(View.VISIBLE);
    }
    adapterRecharge = new PaymentAdapter(R.layout.lzxsdk_item_recharge);
    adapterPay = new PaymentAdapter(R.layout.lzxsdk_item_payment_method);
    recyclerRecharge.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerPay.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerRecharge.setAdapter(adapterRecharge);
    recyclerPay.setAdapter(adapterPay);
    adapterRecharge.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A full redraw after moving the selection lets the old and new cells show the changed
        // selection.
        currentRechargeBean = (RechargeBean) adapter.getData().get(position);
        adapterRecharge.setSelectedPosition(position);
        adapterRecharge.notifyDataSetChanged();
      }
    });
    adapterPay.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (currentRechargeBean == null) {
          return;
        }
        String moneyStr;
        // Amounts below 1 keep their decimals (0.5 gives "0.5"); others are cut to a whole number
        // (30.0 gives "30", 30.9 gives "30").
        if (currentRechargeBean.getMoney() < 1) {
          moneyStr = String.valueOf(currentRechargeBean.getMoney());
        } else {
          moneyStr = String.valueOf(currentRechargeBean.getMoney().intValue());
        }
        // Type 1 orders by WeChat and type 2 by Alipay; type 3 only shows a short toast, and any
        // other type does nothing.
        switch (((PayMethod) adapter.getData().get(position)).getType()) {
          case 1:
            reqPayOrder(RechargePresenter.PAY_WECHAT, moneyStr);
            break;
          case 2:
            reqPayOrder(RechargePresenter.PAY_ALI, moneyStr);
            break;
          case 3:
            Toast.makeText(getContext(), "暂未开通", Toast.LENGTH_SHORT).show();
            break;
          default:
            break;
        }
      }
    });
    // Both lists load independently; each result comes back through refreshView.
    mPresenter.reqRechargeList();
    mPresenter.reqPayMethodList();
  }

  private void reqPayOrder(String payType, String money) {
    loginHelper.requestUserInfo(new ClientAuthorizeListener() {
      // Both dialog callbacks are empty, so after logging in the user has to tap the method again
      // to pay.
      @Override public void onPermissionMissing() {
        loginHelper.showLoginDialog(getContext(), new LoginListener() {
          @Override public void onConfirm() {

          }

          @Override public void onCancel() {

          }
        });
      }

      @Override public void onSuccess(String uid) {
        RechargeFragment.this.uid = uid;
        // The coin path opens an exchange dialog instead of a server order; its success is handled
        // like a payment success.
        if (payType == RechargePresenter.PAY_COIN) {
          ExchangeDialog exchangeDialog =
                  new ExchangeDialog(getContext(), uid, money, new ExchangeDialog.OnExchangeResultListener() {
                    @Override public void onSuccess() {
                      if (!TextUtils.isEmpty(RechargeFragment.this.uid)) {
                        mPresenter.reqBalance(RechargeFragment.this.uid);
                      } else {
                        getActivity().onBackPressed();
                      }
                    }

                    @Override public void onFailure() {

                    }
                  });
          exchangeDialog.show();
        } else {
          mPresenter.reqPayOrder(payType, uid, money);
        }
      }

      @Override public void onFailed(String failedInfo) {
        ToastUtils.showToast(failedInfo);
      }
    });
    // This logging runs after requestUserInfo returns, whatever the login outcome; codes are 1
    // WeChat, 2 Alipay, 3 coin and -1 for others.
    String logType;
    switch (payType) {
      case RechargePresenter.PAY_ALI:
        logType = "2";
        break;
      case RechargePresenter.PAY_WECHAT:
        logType = "1";
        break;
      case RechargePresenter.PAY_COIN:
        logType = "3";
        break;
      default:
        logType = "-1";
        break;
    }
    logValue = money + "#" + logType;
    PageLogReporter.logClickEvent("bl_order", logValue);
  }

  @Override public void refreshView(int type, Object data) {
    switch (type) {
      case RechargePresenter.TYPE_RECHARGE_AMOUNTS:
        // The first amount is preselected and stored, so a method tap works without picking an
        // amount; an empty list keeps any earlier bean.
        adapterRecharge.setNewData((ArrayList) data);
        adapterRecharge.setSelectedPosition(0);
        adapterRecharge.notifyDataSetChanged();
        if (!adapterRecharge.getData().isEmpty()) currentRechargeBean = (RechargeBean) adapterRecharge.getData().get(0);
        break;
      case RechargePresenter.TYPE_PAY_METHODS:
        adapterPay.setNewData((ArrayList) data);
        break;
      case RechargePresenter.TYPE_WECHAT_H5:
        // Indexes follow the presenter's array: record SN, pay URL, then host, which is "" when no
        // referer came back.
        String[] params = (String[]) data;
        String recordSN = params[0];
        String url = params[1];
        String host = params[2];
        if (TextUtils.isEmpty(host)) {
          // With no host, a redirect to the WeChat H5 page is appended, where "%3f" is the
          // URL-encoded "?" before "finish".
          url = url + "&redirect_url=" + ZXApi.PAY_H5_WEIXIN + "%3ffinish";
        }
        payManager.startWxPay(url, recordSN, host);
        break;
      case RechargePresenter.TYPE_ALIPAY_H5:
        String[] alipayParams = (String[]) data;
        String alipayRecordSN = alipayParams[0];
        String alipayUrl = alipayParams[1];
        String alipayHost = alipayParams[2];
        payManager.startZfbPay(alipayUrl, alipayRecordSN, alipayHost);
        break;
    }
  }

  /**
   * Runs after the balance query succeeds or fails. An update broadcast is sent first, then the
   * page closes.
   */
  @Override public void refreshUserInfo() {
    UserInfoManager.getInstance().sendUpdateBroadcast(getContext());
    getActivity().onBackPressed();
  }

  @Override public void onDestroy() {
    // The pay manager is released before the superclass teardown, and the login helper afterwards.
    if (payManager != null) {
      payManager.destory();
    }
    super.onDestroy();
    loginHelper.dispose();
  }
}
