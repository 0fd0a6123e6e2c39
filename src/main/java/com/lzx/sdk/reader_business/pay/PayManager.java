package com.lzx.sdk.reader_business.pay;

import android.content.Context;
import android.text.TextUtils;

import com.lzx.sdk.reader_business.http.contact.ZXApi;

import java.net.URLDecoder;

/**
 * Opens the H5 payment of a saved recharge record in ZFBPayDialog (hidden WebView, order polling)
 * and hands the dialog's result to the PayListener.
 */
public class PayManager {

    private Context context;
    private PayListener payListener;
    private ZFBPayDialog payDialog;

    public PayManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    /**
     * false: a paid order stays on the dialog's success view until "complete" is tapped.
     */
    public boolean isAutoClose() {
        return false;
    }

    /**
     * The page loaded when the order has no referer; it asks the dialog for the pay form.
     */
    public String getZFBOriginalUrl() {
        return ZXApi.PAY_H5_ZHIFUBAO;
    }

    public void startZfbPay(String url, String recordSN, String host) {
        destory();
        payDialog = new ZFBPayDialog(this, url, recordSN, host);
        payDialog.show();
    }

    /**
     * The WeChat page is loaded straight from its URL; without a referer the H5 host is sent.
     */
    public void startWxPay(String url, String recordSN, String host) {
        startZfbPay(url, recordSN, TextUtils.isEmpty(host) ? URLDecoder.decode(ZXApi.getH5IP()) : host);
    }

    public void destory() {
        if (payDialog != null) {
            payDialog.destory();
            payDialog = null;
        }
    }
}
