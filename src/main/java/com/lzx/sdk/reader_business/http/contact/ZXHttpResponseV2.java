package com.lzx.sdk.reader_business.http.contact;

import android.content.Context;

import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.tools.cache.CacheModel;

import retrofit2.Response;

/**
 * Callback of a V2 (/v2) request. The body is {"code":"200","msg":"...","data":...}: code "200"
 * gives onSuccess with the body parsed into T (the type argument of the subclass), anything else
 * onFailure(code, msg); a failed request gives onFailure(HTTP status or "-1", message).
 */
public abstract class ZXHttpResponseV2<T> implements HttpResponseListener {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String code, String msg);

    @Override
    public void onFailure(int errorCode, String failureMessage) {
        onFailure(String.valueOf(errorCode), failureMessage);
    }

    @Override
    public void onResponse(Response<String> response) {
        T result;
        try {
            ResponseFormatV2 format = ZXHttpResponse.GSON.fromJson(response.body(), ResponseFormatV2.class);
            if (format == null) {
                onFailure("-1", "empty response");
                return;
            }
            if (!"200".equals(format.getCode())) {
                onFailure(format.getCode(), format.getMsg());
                return;
            }
            result = ZXHttpResponse.GSON.fromJson(response.body(), ZXHttpResponse.resultType(getClass(), ZXHttpResponseV2.class));
        } catch (RuntimeException e) {
            onFailure("-1", String.valueOf(e.getMessage()));
            return;
        }
        onSuccess(result);
    }

    @Override
    public CacheModel cacheModel() {
        return CacheModel.FORCE_NETWORK;
    }

    @Override
    public Context getContext() {
        return ReaderSdk.getContext();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
