/*
 * Network side of the recharge screen: loads the amount list and payment methods, creates a
 * recharge record, fetches the H5 payment URL for the chosen method and re-queries user info after
 * payment. An order takes two requests in sequence: reqPayOrder saves a record whose data is the
 * record SN, and then getWXPayH5Url or getAliPayH5Url exchanges that SN for the URL and referer,
 * delivered as a three-element array. The loading dialog opened in reqPayOrder stays up across
 * both requests. It is closed when the record data is null, when the save fails, or in the second
 * request's onFinish.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import android.text.TextUtils;
import android.widget.Toast;

import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.PayH5Res;
import com.lzx.sdk.reader_business.http.response_entity.PayMethodRes;
import com.lzx.sdk.reader_business.http.response_entity.RechargeMoneyRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.settings.UserInfoCallback;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * refreshView kinds: TYPE_RECHARGE_AMOUNTS is the sorted recharge amounts, TYPE_PAY_METHODS the
 * payment methods, TYPE_WECHAT_H5 the WeChat H5 params and TYPE_ALIPAY_H5 the Alipay H5 params. The
 * view is only called while canInvokingAct is set.
 */
public class RechargePresenter extends BasePresenterImpl<RechargeContract.View> implements RechargeContract.Presenter {
    /**
     * These values must match the cases in the view's refreshView switch.
     */
    public static final int TYPE_RECHARGE_AMOUNTS = 1;
    public static final int TYPE_PAY_METHODS = 2;
    public static final int TYPE_WECHAT_H5 = 3;
    public static final int TYPE_ALIPAY_H5 = 4;

    /**
     * Only WECHAT and ALI lead to an H5 request here; the view handles PAY_COIN with its own
     * exchange dialog.
     */
    public static final String PAY_WECHAT = "wechat";
    public static final String PAY_ALI = "ali";
    public static final String PAY_COIN = "host_coin";

    @Override
    public void reqRechargeList() {
        mView.showHttpDialog();
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_rechargeMoney, requestFormat.formatGet(null), new ZXHttpResponseV2<RechargeMoneyRes>() {
            @Override
            public void onSuccess(RechargeMoneyRes rechargeMoneyRes) {
                if (canInvokingAct) {
                    // The dialog is cancelled before the null check, so the early return leaves no
                    // dialog up.
                    mView.cancelHttpDialog();
                    List<RechargeBean> resData = rechargeMoneyRes.getData();
                    if (resData == null) {
                        return;
                    }
                    // Sorts ascending by money in place, for example 50, 10, 30 becomes 10, 30,
                    // 50, before the list goes to the view.
                    Collections.sort(resData, new Comparator<RechargeBean>() {
                        @Override
                        public int compare(RechargeBean o1, RechargeBean o2) {
                            double compareVal1 = o1.getMoney();
                            double compareVal2 = o2.getMoney();
                            if (compareVal2 < compareVal1) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    });
                    mView.refreshView(TYPE_RECHARGE_AMOUNTS, rechargeMoneyRes.getData());
                }
            }

            @Override
            public void onFailure(String errcode, String msg) {
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    @Override
    public void reqPayMethodList() {
        // No loading dialog here; on failure or null data the payment grid just stays empty.
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_paytype, requestFormat.formatGet(null), new ZXHttpResponseV2<PayMethodRes>() {
            @Override
            public void onSuccess(PayMethodRes payMethodRes) {
                if (canInvokingAct && payMethodRes.getData() != null) {
                    mView.refreshView(TYPE_PAY_METHODS, payMethodRes.getData());
                }
            }

            @Override
            public void onFailure(String errcode, String msg) {

            }
        });
    }

    @Override
    public void reqPayOrder(final String payType, String uid, String money) {
        mView.showHttpDialog();
        // The money string is passed as the view formatted it; rechargeType is fixed at "1", and
        // payType and orderNo are sent empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("money", money);
        params.put("rechargeType", "1");
        params.put("payType", "");
        params.put("orderNo", "");
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.v2_get_saveRecord, requestFormat.formatGet(params),
                new ZXHttpResponseV2<StringRes>() {
                    @Override
                    public void onSuccess(StringRes stringRes) {
                        // The data is the record SN that the H5 request needs; without it the
                        // chain stops here.
                        if (stringRes.getData() == null) {
                            if (canInvokingAct) mView.cancelHttpDialog();
                            return;
                        }
                        // 微信支付
                        if (payType.equals(PAY_WECHAT)) {
                            // The dialog is not closed here because the H5 request that follows
                            // keeps it up until its own onFinish.
                            getWXPayH5Url(stringRes.getData());
                        } else if (payType.equals(PAY_ALI)) {
                            // 支付宝
                            getAliPayH5Url(stringRes.getData());
                        }
                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        // Shows the code and message, for example code "500" with message "busy"
                        // gives "EC:500 mg: busy".
                        Toast.makeText(getContext(), String.format("EC:%s mg: %s", errcode, msg), Toast.LENGTH_SHORT).show();
                        if (canInvokingAct) {
                            mView.cancelHttpDialog();
                        }
                    }
                });
    }

    /**
     * Uses the older RequestFormat and ZXHttpResponse pair, whose failure callback takes an int
     * code, and sends only the record SN.
     */
    private void getWXPayH5Url(String recordSN) {
        RequestFormat requestFormat = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_wxpayH5, requestFormat.formatGet("recordSN", recordSN),
                new ZXHttpResponse<PayH5Res>() {
                    @Override
                    public void onSuccess(PayH5Res payH5Res) {
                        // On this early return the dialog is left to onFinish.
                        if (payH5Res.getData().getMweb_url() == null) {
                            return;
                        }
                        String referer = payH5Res.getData().getReferer();
                        String host;
                        // A null or empty referer becomes "", so params[2] is never null, and the
                        // view uses its emptiness to decide whether to append a redirect.
                        if (TextUtils.isEmpty(referer)) {
                            host = "";
                        } else {
                            host = referer;
                        }
                        // The order record SN, pay URL, host is the one the view reads by index.
                        String[] params = {recordSN, payH5Res.getData().getMweb_url(), host};
                        if (canInvokingAct) {
                            mView.refreshView(TYPE_WECHAT_H5, params);
                        }
                    }

                    @Override
                    public void onFailure(int errcode, String msg) {
                        Toast.makeText(getContext(), String.format("EC:%s mg: %s", errcode, msg), Toast.LENGTH_SHORT).show();
                        if (canInvokingAct) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (canInvokingAct) {
                            mView.cancelHttpDialog();
                        }
                    }
                });
    }

    private void getAliPayH5Url(String recordSN) {
        RequestFormat requestFormat = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_alipayH5, requestFormat.formatGet("recordSN", recordSN),
                new ZXHttpResponse<StringRes>() {
                    @Override
                    public void onSuccess(StringRes payH5Res) {
                        if (payH5Res.getData() == null) {
                            return;
                        }

                        try {
                            // Here the Alipay data is a JSON string parsed locally; optString
                            // yields "" for a missing key, so returnUrl can be empty but never
                            // null.
                            JSONObject jsonObject = new JSONObject(payH5Res.getData());
                            String referer = jsonObject.optString("referer");
                            String host;
                            if (TextUtils.isEmpty(referer)) {
                                host = "";
                            } else {
                                host = referer;
                            }
                            String returnUrl = jsonObject.optString("mweb_url");

                            String[] params = {recordSN, returnUrl, host};
                            if (canInvokingAct) {
                                mView.refreshView(TYPE_ALIPAY_H5, params);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON ends the attempt with a toast; the dialog is still
                            // closed in onFinish.
                            e.printStackTrace();
                            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int errcode, String msg) {
                        Toast.makeText(getContext(), String.format("EC:%s mg: %s", errcode, msg), Toast.LENGTH_SHORT).show();
                        if (canInvokingAct) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (canInvokingAct) {
                            mView.cancelHttpDialog();
                        }
                    }
                });
    }

    @Override
    public void reqBalance(final String uid) {
        // Both outcomes lead to refreshUserInfo, so the page closes whether or not the balance
        // query succeeds.
        UserInfoManager.getInstance().queryUserInfo(uid, new UserInfoCallback() {
            @Override
            public void success(UserInfo user) {
                if (canInvokingAct) {
                    mView.refreshUserInfo();
                }
            }

            @Override
            public void failed(String msg) {
                // The payment went through, so the page closes as it does after a reply.
                if (canInvokingAct) {
                    mView.refreshUserInfo();
                }
            }
        });
    }
}
