/*
 * Runs an Alipay payment inside a dialog. A 1x1 WebView loads the payment page, and any
 * alipay-scheme link it opens is handed to the system through ACTION_VIEW. After that, the dialog
 * polls the order-query endpoint until it sees success or the time runs out. Every state change
 * goes through the Handler: WHAT_START shows the waiting layout and starts a 60 s timer, and
 * WHAT_PAYING sets isFinished so that the timer's ticks poll. The other three states update the
 * views. destory() clears the handler, listener, timer and WebView, and the async callbacks check
 * handler for null so they stop once the dialog is closed.
 */
package com.lzx.sdk.reader_business.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.CountDownTimerWrapper;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.rg.ui.basetitle.TBaseTitleBar;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;
import com.tb.rx_retrofit.tools.cache.CacheModel;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ZFBPayDialog extends BaseDialog {

    //     开始 支付中
    public static final int WHAT_START = 1;

    /**
     * Sent when the payment app has been launched or the page calls finish(); it turns on polling
     * and fires one query at once.
     */
    public static final int WHAT_PAYING = 2;

    /**
     * Shows the success layout; reached only when a query reply contains errcode 0.
     */
    public static final int WHAT_SUCCESS = 3;

    /**
     * Negative codes are also what onFailed receives as statusWhat when the user leaves from this
     * state.
     */
    public static final int WHAT_TIMEOUT = -2;

    /**
     * Used when the payment app cannot be opened or the order fails; it stops the timer, unlike
     * WHAT_TIMEOUT.
     */
    public static final int WHAT_ORDER_ERROR = -1;


    private static final String STATUS_OPENZFB = "正在打开支付宝支付...";
    private static final String STATUS_PAYING = "等待系统确认...";
    private static final String STATUS_TIMEOUT = "抱歉~订单稍后可在\n*我的账户>充值记录*中查看充值结果";
    private static final String STATUS_EXPIRED = "抱歉~支付异常\n请重新购买或更换支付方式";

    /**
     * Tick every 5 s over a 60 s window; onTick polls only when less than 50000 ms remain, so the
     * first 10 s are skipped.
     */
    private static final int TIMER_INTERVAL = 1000 * 5;
    private static final int TIMER_FUTURE = 1000 * 60;
    /**
     * 充值网址链接
     */
    private String zfbUrl;
    /**
     * 用于记录充值状态，关闭户弹出是返回
     */
    private int statusWhat = 0;

    /**
     * 是否同步充值结果
     */
    private boolean isFinished = false;
    /**
     * 支付页&状态页跳转handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Kept so the back and re-pay buttons can report the last state reached to onFailed.
            statusWhat = msg.what;
            if (msg.what == WHAT_START) {
                ldwr_ll_paying.setVisibility(View.VISIBLE);
                ldwr_ll_paySuccess.setVisibility(View.GONE);
                // The timer keeps running before WHAT_PAYING, but its ticks do nothing until
                // isFinished is set; onFinish still makes a final query.
                timer.start();
                ldwr_tv_StatusMsg.setText(STATUS_OPENZFB);

                if (payListener != null) {
                    payListener.onStart();
                }

            } else if (msg.what == WHAT_PAYING) {//已打开支付宝，查询订单
                ldwr_pg_loading.setVisibility(View.VISIBLE);
                // Enables polling in MyTimer.onTick.
                isFinished = true;
                ldwr_tv_StatusMsg.setText(STATUS_PAYING);
                // Not the last poll, so a failed or not-yet-paid reply is ignored here.
                syncOrderResult(false);
            } else if (msg.what == WHAT_SUCCESS) {
                if (timer != null) {
                    timer.cancel();
                }
                ldwr_pg_loading.setVisibility(View.INVISIBLE);
                ldwr_ll_paying.setVisibility(View.GONE);
                ldwr_ll_paySuccess.setVisibility(View.VISIBLE);
                //如果自动关闭
                if (payManager.isAutoClose() && payListener != null) {
                    payListener.onSuccess();
                    closeWindow();
                }
            } else if (msg.what == WHAT_TIMEOUT) {
                ldwr_pg_loading.setVisibility(View.INVISIBLE);
                ldwr_tv_StatusMsg.setText(STATUS_TIMEOUT);
                // Re-pay then reports onFailed(-2) and closes.
                ldwr_btn_rePay.setVisibility(View.VISIBLE);

            } else if (msg.what == WHAT_ORDER_ERROR) {
                ldwr_pg_loading.setVisibility(View.INVISIBLE);
                ldwr_tv_StatusMsg.setText(STATUS_EXPIRED);
                ldwr_btn_rePay.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    };
    private PayManager payManager;
    /**
     * 请求成功状态
     */
    View ldwr_ll_paySuccess;
    /**
     * 请求等待状态
     */
    View ldwr_ll_paying;
    /**
     * 完成按钮
     */
    Button ldwr_btn_complete;
    /**
     * Empty means the page loaded is payManager's original URL rather than zfbUrl, with the H5
     * host as Referer.
     */
    private String refer = "";
    /**
     * WebView 实例
     */
    WebView wxObserverWeb;
    RelativeLayout dwr_rl_root;
    /**
     * 状态描述栏
     */
    TextView ldwr_tv_StatusMsg;
    /**
     * 标题栏
     */
    TBaseTitleBar tBaseTitleBar;
    /**
     * 充值结果监听器
     */
    private PayListener payListener;
    /**
     * 重新支付按钮
     */
    Button ldwr_btn_rePay;
    /**
     * 每个充值操作对应的LZX订单号
     */
    private String lzxOrderNumber;

    ProgressBar ldwr_pg_loading;
    private MyTimer timer = null;

    /**
     * The listener is read from payManager once here; the timer is created but only started on
     * WHAT_START.
     */
    public ZFBPayDialog(PayManager payManager, String zfbUrl, String lzxOrderNumber, String refer) {
        super(payManager.getContext(), R.style.RechargeDialog);
        this.payManager = payManager;
        this.zfbUrl = zfbUrl;
        this.refer = refer;
        this.lzxOrderNumber = lzxOrderNumber;
        payListener = payManager.getPayListener();
        timer = new MyTimer(TIMER_FUTURE, TIMER_INTERVAL);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_wx_recharge;
    }

    @Override
    public void bindView() {
        // Built in code rather than taken from the layout; initView sizes it and adds it to the
        // root.
        wxObserverWeb = new WebView(getContext());
        dwr_rl_root = findViewById(R.id.dwr_rl_root);
        ldwr_tv_StatusMsg = findViewById(R.id.ldwr_tv_StatusMsg);
        tBaseTitleBar = findViewById(R.id.ldwxr_titleBar);
        ldwr_btn_complete = findViewById(R.id.ldwr_btn_complete);
        ldwr_btn_rePay = findViewById(R.id.ldwr_btn_rePay);
        ldwr_ll_paying = findViewById(R.id.ldwr_ll_paying);
        ldwr_ll_paySuccess = findViewById(R.id.ldwr_ll_paySuccess);
        ldwr_pg_loading = findViewById(R.id.ldwr_pg_loading);

    }


    @Override
    public void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At 1x1 pixels the page runs but is not seen; the user sees only the status views.
        layoutParams.width = 1;
        layoutParams.height = 1;
        wxObserverWeb.setLayoutParams(layoutParams);
        dwr_rl_root.addView(wxObserverWeb);
        initWebView(wxObserverWeb);
        tBaseTitleBar.setTitleText("支付宝充值");
        tBaseTitleBar.getCenterBtn().setTextColor(ResourceUtils.getColor(R.color.skin_textClor_dark));
        tBaseTitleBar.getLeftBtn().setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_dark);
        tBaseTitleBar.getLeftBtn().setText("返回");
        tBaseTitleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    // Only a recorded WHAT_SUCCESS counts as success here; any other state, e.g. 2
                    // while still polling, goes to onFailed.
                    if (statusWhat == WHAT_SUCCESS) {
                        payListener.onSuccess();
                    } else {
                        payListener.onFailed(statusWhat);
                    }
                }
                closeWindow();
            }
        });
        ldwr_btn_rePay.setVisibility(View.INVISIBLE);
        ldwr_btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onSuccess();
                }
                closeWindow();
            }
        });
        ldwr_btn_rePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onFailed(statusWhat);
                }
                closeWindow();
            }
        });
        wxObserverWeb.setWebChromeClient(new WebChromeClient());

        wxObserverWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logMessage("shouldOverrideUrlLoading url=" + url);

                // Catches URLs that start with the alipay scheme and URLs that carry an alipays
                // startApp link anywhere in them.
                if (url.startsWith("alipays:") || url.startsWith("alipay") || url.contains("alipays://platformapi/startApp?")) {
                    try {
                        //打开支付宝
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        // If no app can take the Intent, startActivity throws, and the catch posts
                        // WHAT_ORDER_ERROR and lets the WebView try the URL itself.
                        payManager.getContext().startActivity(intent);
                        // Polling starts once the payment app has been launched.
                        handler.sendEmptyMessage(WHAT_PAYING);
                        return true;
                    } catch (Exception e) {
                        //无法打开支付宝
                        handler.sendEmptyMessage(WHAT_ORDER_ERROR);
                        return false;
                    }
                }
                return false;
            }
        });
        // Queued before the page loads, so the waiting layout and timer are in place before any
        // redirect.
        handler.sendEmptyMessage(WHAT_START);
        wxObserverWeb.addJavascriptInterface(new UserObserverJS(), "AndroidJs");
        Map header = new HashMap();
        // The local zfbUrl shadows the field: with no refer, the original URL from payManager is
        // loaded and the field is only handed out by getFromData.
        if (TextUtils.isEmpty(refer)) {
            String ali = URLDecoder.decode(ZXApi.getH5IP());
            header.put("Referer", ali);
            String zfbUrl = payManager.getZFBOriginalUrl();
            wxObserverWeb.loadUrl(zfbUrl, header);
        } else {
            header.put("Referer", refer);
            wxObserverWeb.loadUrl(zfbUrl, header);
        }

    }

    private void initWebView(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        //支持通过JS打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void closeWindow() {
        destory();
    }

    @Override
    public void onBackPressedToDismiss() {
        closeWindow();
    }

    @Override
    public void destory() {
        // Dismisses first, then drops queued messages and clears the handler; the later null
        // checks in the callbacks depend on this.
        if (isShowing()) {
            dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // With the listener cleared, any later syncOrderResult from a pending timer tick sends no
        // request.
        payListener = null;
        if (timer != null) {
            timer.cancel();
        }
        if (wxObserverWeb != null) {
            // The WebView is removed from the layout before destroy(), and the field is cleared so
            // a second destory() call skips this block.
            dwr_rl_root.removeView(wxObserverWeb);
            wxObserverWeb.removeAllViews();
            wxObserverWeb.destroy();
            wxObserverWeb = null;
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public boolean clickBackgroundDismiss() {
        // Touching outside does not close the dialog; only the buttons and back do.
        return false;
    }


    @Override
    public int getWindowGravity() {
        return Gravity.NO_GRAVITY;
    }

    /**
     * @param isLast 是否为轮询最后一次执行
     */
    private void syncOrderResult(final boolean isLast) {
        // The listener doubles as a liveness flag: after destory() no query is made.
        if (payListener != null) {
            //发起查询订单
            RequestFormat format = new RequestFormat();
            // The SDK order number is sent as the recordSN query parameter.
            Map<String, Object> params = format.formatGet("recordSN", lzxOrderNumber);
            TbHttpUtils.getHttpApi()
                    .get(ZXApi.get_aliPayQuery, params, new HttpResponseListener() {
                        @Override
                        public CacheModel cacheModel() {
                            // FORCE_NETWORK so each poll asks the server instead of returning a
                            // cached earlier reply.
                            return CacheModel.FORCE_NETWORK;
                        }

                        @Override
                        public Context getContext() {
                            // Uses the SDK-wide context, so the request does not hold the dialog's
                            // context.
                            return ReaderSdk.getContext();
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(int errorCode, String failureMessage) {
                            // A failed last poll shows the timeout state too, as a not-paid reply does.
                            if (isLast && handler != null) {
                                handler.sendEmptyMessage(WHAT_TIMEOUT);
                            }
                        }

                        @Override
                        public void onResponse(Response<String> response) {
                            String body = response.body();
                            LogUtils.logMessage("查询支付结果 = " + body);
                            //弹窗已关闭
                            if (handler == null) {
                                return;
                            }
                            // Success is a plain substring match on the raw body: the text
                            // "errcode":0 with no spaces between key and value.
                            if (body.contains("\"errcode\":0")) {
                                handler.sendEmptyMessage(WHAT_SUCCESS);
                            } else {
                                // Only the final poll turns a not-paid reply into the timeout
                                // state; earlier ones wait for the next tick.
                                if (isLast) {
                                    handler.sendEmptyMessage(WHAT_TIMEOUT);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

        }
    }

    /**
     * Drives polling: ticks query only after WHAT_PAYING and past the first 10 s, and onFinish
     * makes the last query with isLast true.
     */
    private class MyTimer extends CountDownTimerWrapper {
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.logWarn("onTick = %s", millisUntilFinished);
            // Before WHAT_PAYING the flag is false, so ticks only log.
            if (isFinished) {
                //支付等待阶段，前10秒之后开始轮询
                if (millisUntilFinished < (TIMER_FUTURE - 10 * 1000)) {
                    syncOrderResult(false);
                }
            }

        }

        @Override
        public void onFinish() {
            LogUtils.logWarn("timer onFinish");
            // Runs even if WHAT_PAYING never arrived, so a user who never reached the payment app
            // still gets one query and, if unpaid, the timeout state.
            syncOrderResult(true);

        }
    }


    /**
     * H5 JS接口
     */

    private class UserObserverJS {

        /**
         * 获取form表单数据
         *
         * @return String
         */
        @JavascriptInterface
        public String getFromData() {
            // Returns the zfbUrl field to the page and restarts the waiting state through the
            // handler.
            LogUtils.logWarn("local getFromData =%s", zfbUrl);
            // JavaScript bridge calls do not run on the handler's thread, so view changes are
            // posted through handler instead of made here. destory() may null the field meanwhile,
            // so it is read once.
            Handler handler = ZFBPayDialog.this.handler;
            if (handler != null) handler.sendEmptyMessage(WHAT_START);
            return zfbUrl;
        }

        /**
         * H5通知充值完成
         */
        @JavascriptInterface
        public void finish() {
            // The page's completion signal is treated like launching the payment app: polling
            // starts.
            LogUtils.logMessage("zfbH5 finish");
            Handler handler = ZFBPayDialog.this.handler;
            if (handler != null) handler.sendEmptyMessage(WHAT_PAYING);
        }


        @JavascriptInterface
        public void showMsg(String msg) {
            // Messages from the page are only logged; they do not change the dialog state.
            LogUtils.logWarn("H5 msg= %s", msg);
        }
    }
}
