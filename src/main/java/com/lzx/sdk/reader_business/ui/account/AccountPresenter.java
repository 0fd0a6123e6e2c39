/*
 * requestAccount starts three independent requests together. They may finish in any order, and
 * each result goes to its own View method, so one failing does not block the others. Every
 * callback checks canInvokingAct first, so nothing touches the view while BasePresenterImpl
 * reports it unusable.
 */
package com.lzx.sdk.reader_business.ui.account;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.response_entity.PayOrderListRes;
import com.lzx.sdk.reader_business.http.response_entity.RechargeOrderListRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoCallback;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

/**
 * Balance from the user info, recharge records from the wallet list, spending from the order list.
 */
public class AccountPresenter extends BasePresenterImpl<AccountContract.View> implements AccountContract.Presenter {

    @Override
    public void requestAccount(String uid) {
        UserInfoManager.getInstance().queryUserInfo(uid, new UserInfoCallback() {
            @Override
            public void success(UserInfo data) {
                if (canInvokingAct) {
                    // String.valueOf turns the amount into the text refreshBalance expects. A
                    // failed query is silent and leaves the cached balance on screen.
                    mView.refreshBalance(String.valueOf(data.getUserMoney()));
                }
            }

            @Override
            public void failed(String message) {
            }
        });
        // Uses RequestFormat and ZXHttpResponse, whose onFailure takes an int code, rather than
        // the V2 classes; uid is the only parameter.
        TbHttpUtils.getHttpApi().get(ZXApi.get_walletList, new RequestFormat().formatGet("uid", uid),
                new ZXHttpResponse<RechargeOrderListRes>() {
                    @Override
                    public void onSuccess(RechargeOrderListRes res) {
                        if (canInvokingAct) {
                            // getData may be null; AccountActivity turns that into an empty list.
                            mView.refreshRechargeOrders(res.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (canInvokingAct) {
                            // Failures show the server message in the view's context, and the list
                            // keeps what it already had.
                            ToastUtils.showToast(msg, mView.getContext());
                        }
                    }
                });
        TbHttpUtils.getHttpApi().get(ZXApi.get_queryUserOrderList, new RequestFormat().formatGet("uid", uid),
                new ZXHttpResponse<PayOrderListRes>() {
                    @Override
                    public void onSuccess(PayOrderListRes res) {
                        if (canInvokingAct) {
                            mView.refreshPayOrders(res.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (canInvokingAct) {
                            ToastUtils.showToast(msg, mView.getContext());
                        }
                    }
                });
    }
}
