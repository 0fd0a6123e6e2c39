/*
 * Runs in two steps. show asks for confirmation, naming the host coin and the amount, and only the
 * confirm button runs exchange. exchange posts the record and then calls the listener's onSuccess
 * or onFailure from the response. The context, uid, amount and listener are fixed at construction
 * and are read when the button is tapped.
 */
package com.lzx.sdk.reader_business.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;

/**
 * Exchanges host coins for a recharge amount: asks, then saves the record with pay type "3"
 * (the host-coin exchange that OrderAdapter lists) and reports the result.
 */
public class ExchangeDialog {

    private Context context;
    private String uid;
    private String money;
    private OnExchangeResultListener listener;

    public ExchangeDialog(Context context, String uid, String money, OnExchangeResultListener listener) {
        this.context = context;
        this.uid = uid;
        this.money = money;
        this.listener = listener;
    }

    /**
     * The negative button has no listener, so cancelling just closes the dialog and the result
     * listener is never called.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("使用" + context.getString(R.string.host_coin_name) + "兑换" + money + "元书币？")
                .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exchange();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void exchange() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("money", money);
        // An empty orderNo goes with this payType because no external payment order exists. money
        // is sent exactly as the caller formatted it, e.g. "30" or "0.5".
        params.put("rechargeType", "1");
        params.put("payType", "3");
        params.put("orderNo", "");
        // formatGet builds the parameter set, but the request itself is a form POST to
        // v2_get_saveRecord.
        TbHttpUtils.getHttpApi().postFormData(ZXApi.v2_get_saveRecord, new RequestFormatV2().formatGet(params), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes stringRes) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The server message is shown here, so listeners need not show it;
                // ExchangeJiuXiuAct's onFailure does nothing.
                ToastUtils.showToast(msg);
                listener.onFailure();
            }
        });
    }

    public interface OnExchangeResultListener {
        void onSuccess();

        void onFailure();
    }
}
