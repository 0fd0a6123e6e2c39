/*
 * Sends the ad-related HTTP calls: fetching an ad slot's configuration, posting ad event
 * statistics and requesting a coin reward after an ad click. Each call builds a URL or request
 * bean from the position's integer code, the SDK channel id and, where present, the cached user
 * id. It then hands the request to the shared HTTP API with an anonymous response callback.
 * Results are only logged, passed to an AdListener, or shown as a toast plus a user-info update
 * broadcast; nothing is returned to callers. The only shared state is a lazily created Handler
 * that delays the login prompt.
 */
package com.lzx.sdk.reader_business.ad.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.LoginListener;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.entity.AdGiftBean;
import com.lzx.sdk.reader_business.entity.AdReportBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.AdConfigRes;
import com.lzx.sdk.reader_business.http.response_entity.AdGiftRes;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

/**
 * 广告相关的http请求
 */
public class AdHttpUtils {

    //主线程处理
    private static Handler handler;

    /**
     * 请求广告配置  v2接口
     */
    public static void requestAdConfig(final AdPosition position, final AdListener listener) {
        // The enum's integer code is what the server receives, e.g. FLOW_READING is sent as 2.
        final int adPosition = position.getPosition();
        // The query carries the slot code and the SDK channel id, e.g. adPosition=2&cno=<channel
        // id>.
        String url = ZXApi.v2_get_xiaozi_adInfo + "?adPosition=" + adPosition + "&cno=" + ReaderSdk.getChannelId();
        TbHttpUtils.getHttpApi().get(url, new ZXHttpResponseV2<AdConfigRes>() {
            @Override
            public void onSuccess(AdConfigRes response) {
                handleAdConfig(response);
            }

            public void handleAdConfig(AdConfigRes response) {
                LogUtils.logWarn("AdHttpUtils requestAdConfig onSuccess %s", position);
                // Only a switch status of 1 reaches the listener; any other value is just logged,
                // so the caller gets neither onBack nor onFailed and must not wait on a callback
                // in that case.
                if (response.getData().getSwtichStatus() == 1) {
                    listener.onBack(response.getData());
                } else {
                    LogUtils.logWarn("AdHttpUtils requestAdConfig onSuccess 广告位关闭了，%s", position);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Network or server errors are forwarded unchanged to the listener.
                listener.onFailed(errorCode, errorMessage);
                LogUtils.logWarn("AdHttpUtils onFailure onSuccess");
            }
        });
    }

    /**
     * 上报广告事件，adPrd=2
     */
    public static void reportAdPrd2(String adNo, AdPosition position, AdAction action) {
        sendAdReport(adNo, position, action, 2);
    }

    /**
     * Same report as the other variants, but with adPrd set to 1.
     */
    public static void reportAdPrd1(String adNo, AdPosition position, AdAction action) {
        sendAdReport(adNo, position, action, 1);
    }

    /**
     * 上报广告事件，adPrd=3，无广告编号
     */
    public static void reportAdPrd3(AdPosition position, AdAction action) {
        sendAdReport("", position, action, 3);
    }

    /**
     * 上报广告统计
     */
    private static void sendAdReport(String adNo, final AdPosition position, final AdAction action, final int adPrd) {
        // All three public report methods end here; only adNo and adPrd differ between them.
        AdReportBean bean = new AdReportBean();
        bean.setAction(action.getAction());
        bean.setAdNo(adNo);
        bean.setAdPrd(adPrd);
        bean.setAdPosition(position.getPosition());
        // Client time is the device clock in milliseconds, taken when the report is built.
        bean.setClientTime(System.currentTimeMillis());
        bean.setCno(ReaderSdk.getChannelId());
        //是否登录过了
        String uid = LoginHelper.create().getCachedUid();
        // The uid is set only when a cached id exists; Long.valueOf throws NumberFormatException
        // if that cached string is not numeric.
        if (!TextUtils.isEmpty(uid)) {
            bean.setUid(Long.valueOf(uid));
        }
        // Reporting is fire-and-forget: success and failure are both only logged, and a lost
        // report is not retried.
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_post_xiaozi_statistics, bean, new ZXHttpResponseV2<ResponseFormatV2>() {
            @Override
            public void onSuccess(ResponseFormatV2 response) {
                handleReportResponse(response);
            }

            public void handleReportResponse(ResponseFormatV2 response) {
                LogUtils.logWarn("AdHttpUtils adReport onSuccess adPosition=%s adPrd=%s action=%s", position.getPosition(), adPrd, action.getAction());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                LogUtils.logWarn("AdHttpUtils adReport 上报广告失败 errorCode=%s message=%s", errorCode, errorMessage);
            }
        });
    }

    /**
     * 点击广告领取书币
     */
    public static void claimAdGift(final Context context, AdPosition position) {
        // When isRealPerson is false, no gift request is sent; except on the splash slot, a login
        // dialog is scheduled instead.
        if (!LoginHelper.create().isRealPerson()) {
            //启动页不提示用户登录
            if (position.equals(AdPosition.SPLASH)) {
                return;
            }
            //1.5s后提示用户登录
            if (handler == null) {
                // Created on the first call that reaches this point; the no-argument constructor
                // binds it to the looper of the calling thread, so that first call must come from
                // a thread that has a looper, normally the main thread.
                handler = new Handler();
            }
            // The runnable keeps the passed context until it runs; the dialog's cancel and confirm
            // callbacks do nothing further.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LoginHelper.create().showLoginDialog(context, "由于您未登录，本次点击广告未获得书币，请登录", new LoginListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                }
            };
            handler.postDelayed(runnable, 1500);
            //未登录
            return;
        }
        //点击请求书币
        AdGiftBean bean = new AdGiftBean();
        // Position and timestamp are sent as strings, e.g. "4" for VIDEO_ONPAY and the current
        // millisecond clock.
        bean.setAdPosition("" + position.getPosition());
        bean.setTimestamp("" + System.currentTimeMillis());
        bean.setUid(LoginHelper.create().getCachedUid());
        bean.setCno(ReaderSdk.getChannelId());
        // Called only after every field is assigned; put any new field above this line so it is
        // already set when the signature is made.
        bean.makeSign();
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_post_xiaozi_clickgift, bean, new ZXHttpResponseV2<AdGiftRes>() {
            @Override
            public void onSuccess(AdGiftRes response) {
                handleGiftResponse(response);
            }

            public void handleGiftResponse(AdGiftRes response) {
                // On success a user-info update broadcast is always sent, and the response data
                // string is shown as a toast only when it is non-empty.
                LogUtils.logWarn("AdHttpUtils adGift onSuccess");
                //更新用户信息
                UserInfoManager.getInstance().sendUpdateBroadcast(context);
                //提示用户
                if (!TextUtils.isEmpty(response.getData())) {
                    ToastUtils.showToast(response.getData());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Failures are only logged; the user sees no message.
                LogUtils.logWarn("AdHttpUtils  adGift errorCode=%s message=%s", errorCode, errorMessage);
            }
        });
    }
}
