/*
 * Declares the recharge screen's contract: the presenter loads recharge options and payment
 * methods, places an order for a pay type, user and amount, and reads a user's balance.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class RechargeContract {
    interface View extends BaseView {
        // type is one of the RechargePresenter.TYPE_* constants
        void refreshView(int type, Object data);

        void refreshUserInfo();
    }

    interface Presenter extends BasePresenter<View> {
        void reqRechargeList();

        void reqPayMethodList();

        void reqPayOrder(String payType, String uid, String money);

        void reqBalance(String uid);
    }
}
