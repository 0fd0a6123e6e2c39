/*
 * Gets the SDK user id and shows the login prompt for SDK callers. requestUserInfo can first
 * require a non-guest user through ClientCenter.isRealPerson. It then runs requestUidSync on an io
 * thread and delivers the uid, or a failure message, on the main thread. requestUidSync looks for
 * a uid in preferences, keyed by the current client signature. On a miss it posts a registration
 * form to ZXApi.post_sdkPartyReg and stores the result. Each instance keeps one subscription,
 * cancelled by dispose and by every new request, and its broadcasts require the
 * ClientCenter.getPackageAndChannel() permission.
 */
package com.lzx.sdk.reader_business.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.request_entity.UserInfoRegisterReq;
import com.lzx.sdk.reader_business.http.response_entity.ClientUserUidRes;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginHelper {
    /**
     * Subscription of the latest requestUserInfo call, set in onSubscribe and replaced by each new
     * request.
     */
    private Disposable disposable;
    private Gson gson = new Gson();

    private LoginHelper() {
    }

    public static LoginHelper create() {
        return new LoginHelper();
    }

    /**
     * Cancels a pending request so none of its callbacks fire; with no request, or one already
     * disposed, it does nothing.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void showLoginDialog(final Context context, final LoginListener listener) {
        showLoginDialog(context, "", listener);
    }

    /**
     * An empty or null message falls back to the built-in prompt text. With a null listener, both
     * buttons only close the dialog and no broadcast is sent.
     */
    public void showLoginDialog(final Context context, String message, final LoginListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(TextUtils.isEmpty(message) ? "您还未登录，请先登录后享受更多权益" : message)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The missing-permission broadcast goes out before the caller's
                            // onConfirm runs.
                            sendMissingPermissionBroadcast(context);
                            listener.onConfirm();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only receivers holding the permission named by ClientCenter.getPackageAndChannel() get this
     * intent; its extra is a fixed reason text.
     */
    public void sendMissingPermissionBroadcast(Context context) {
        Intent intent = new Intent("com.lzx.reception_event_onmissing_permission");
        intent.putExtra("extra", "can't find clientSignature");
        context.sendBroadcast(intent, ClientCenter.getPackageAndChannel());
    }

    public boolean isRealPerson() {
        return ClientCenter.isRealPerson();
    }

    /**
     * Any earlier request is disposed first. If neednRealPerson is set and the user is a guest,
     * onPermissionMissing is called at once and no network work starts, so listener must be
     * non-null on that path.
     */
    public void requestUserInfo(final boolean neednRealPerson, final ClientAuthorizeListener listener) {
        dispose();

        if (neednRealPerson && !isRealPerson()) {
            listener.onPermissionMissing();
            return;
        }

        // just("") emits one dummy item, so the map step runs the blocking requestUidSync on an io
        // scheduler thread.
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String o) throws Exception {
                        return applyUid(o);
                    }

                    public String applyUid(String o) throws Exception {
                        return requestUidSync();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String o) {
                        // An empty uid, which requestUidFromServer returns on any failure, is
                        // reported through onFailed, not onSuccess.
                        dispatchUid(o);
                    }

                    public void dispatchUid(String uid) {
                        if (listener != null) {
                            if (!TextUtils.isEmpty(uid)) {
                                listener.onSuccess(uid);
                            } else {
                                listener.onFailed("用户信息获取失败，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFailed("用户信息获取失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Defaults to requiring a real, non-guest user.
     */
    public void requestUserInfo(ClientAuthorizeListener listener) {
        requestUserInfo(true, listener);
    }

    /**
     * Reads the cache only and never calls the server. It returns empty when this signature has no
     * stored uid.
     */
    public String getCachedUid() {
        UserInfoRegisterReq registerReq = new UserInfoRegisterReq();
        registerReq.covertClientUserInfo(ClientCenter.getUserInfo());
        return PreferenceUtils.getInstance().getString(registerReq.getClientSignature(), "");
    }

    /**
     * Synchronized per instance, so a second call on the same helper waits and then finds the uid
     * the first call stored. A failed lookup stores an empty string, which the isEmpty check
     * treats as a miss next time.
     */
    public synchronized String requestUidSync() {
        LogUtils.logWarn("requestUidSync threadName = %s", Thread.currentThread().getName());

        UserInfoRegisterReq registerReq = new UserInfoRegisterReq();
        registerReq.covertClientUserInfo(ClientCenter.getUserInfo());
        String uid = PreferenceUtils.getInstance().getString(registerReq.getClientSignature(), "");

        if (TextUtils.isEmpty(uid)) {
            uid = requestUidFromServer(registerReq);
            PreferenceUtils.getInstance().putString(registerReq.getClientSignature(), uid);
        }
        return uid;
    }

    /**
     * Every form value is sent as String.valueOf, so a null value becomes the text null. Any
     * exception, whether from the network, the body or the JSON parsing, is logged and gives an
     * empty uid.
     */
    private String requestUidFromServer(UserInfoRegisterReq registerReq) {
        String uid = "";
        try {
            OkHttpClient httpClient = HttpClientFactory.getOkHttpClient();

            FormBody.Builder builder = new FormBody.Builder();

            RequestFormat format = new RequestFormat();
            Map<String, Object> bodyMap = format.formatPost(registerReq);

            if (bodyMap != null && !bodyMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : bodyMap.entrySet()) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            FormBody body = builder.build();

            Request request = new Request.Builder().url(ZXApi.post_sdkPartyReg).post(body).build();

            // Blocking call, so it has to run off the main thread, as requestUserInfo arranges.
            Response response = httpClient.newCall(request).execute();

            String json = response.body().string();
            LogUtils.logWarn("authorizeSync json=%s", json);

            ClientUserUidRes userUidRes = gson.fromJson(json, ClientUserUidRes.class);

            // Any parsed response sends the registration broadcast, carrying whatever data holds,
            // even when that is empty.
            if (userUidRes != null) {
                uid = userUidRes.getData();
                Intent intent = new Intent("com.lzx.reception_event_onregister_success");
                intent.putExtra("extra", uid);
                ReaderSdk.getContext().sendBroadcast(intent, ClientCenter.getPackageAndChannel());
            }
        } catch (Exception e) {
            LogUtils.logWarn("requestUid e = %s", e.getClass() + "  " + e.getMessage());
        }
        return uid;
    }
}
