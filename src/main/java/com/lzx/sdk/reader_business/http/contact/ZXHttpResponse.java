package com.lzx.sdk.reader_business.http.contact;

import android.content.Context;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.tools.cache.CacheModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * Callback of a V1 (/x1) request. The body is {"errcode":0,"errmsg":"...","data":...}: errcode 0
 * gives onSuccess with the body parsed into T (the type argument of the subclass), anything else
 * onFailure(errcode, errmsg); a failed request gives onFailure(HTTP status or -1, message).
 */
public abstract class ZXHttpResponse<T> implements HttpResponseListener {
    static final Gson GSON = new Gson();

    public abstract void onSuccess(T t);

    @Override
    public abstract void onFailure(int errcode, String msg);

    @Override
    public void onResponse(Response<String> response) {
        T result;
        try {
            ResponseFormat format = GSON.fromJson(response.body(), ResponseFormat.class);
            if (format == null) {
                onFailure(-1, "empty response");
                return;
            }
            if (format.getErrcode() != 0) {
                onFailure(format.getErrcode(), format.getErrmsg());
                return;
            }
            result = GSON.fromJson(response.body(), resultType(getClass(), ZXHttpResponse.class));
        } catch (RuntimeException e) {
            onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        onSuccess(result);
    }

    /**
     * The type argument the subclass gives base; Object when none is given.
     */
    static Type resultType(Class<?> type, Class<?> base) {
        for (; type.getSuperclass() != null; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == base) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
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
