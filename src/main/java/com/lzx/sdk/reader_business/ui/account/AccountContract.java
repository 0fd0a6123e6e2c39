/*
 * Pairs the account screen's View, which takes the balance text and the two record lists, with a
 * Presenter whose single requestAccount call fills all three from one uid.
 */
package com.lzx.sdk.reader_business.ui.account;

import com.lzx.sdk.reader_business.entity.PayOrderBean;
import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class AccountContract {
    interface View extends BaseView {
        void refreshBalance(String balance);

        void refreshRechargeOrders(List<RechargeOrderBean> list);

        void refreshPayOrders(List<PayOrderBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void requestAccount(String uid);
    }
}
