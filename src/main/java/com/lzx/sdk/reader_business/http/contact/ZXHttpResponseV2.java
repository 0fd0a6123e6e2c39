package com.lzx.sdk.reader_business.http.contact;

import retrofit2.Response;

/**
 * Callback of a V2 (/v2) request. The body is {"code":"200","msg":"...","data":...}: code "200"
 * gives onSuccess with the body parsed into T (the type argument of the subclass), anything else
 * onFailure(code, msg); a failed request gives onFailure(HTTP status or "-1", message). The rest is
 * ZXHttpResponse's.
 */
public abstract class ZXHttpResponseV2<T> extends ZXHttpResponse<T> {

    public abstract void onFailure(String code, String msg);

    @Override
    public void onFailure(int errorCode, String failureMessage) {
        onFailure(String.valueOf(errorCode), failureMessage);
    }

    @Override
    public void onResponse(Response<String> response) {
        T result;
        try {
            ResponseFormatV2 format = GSON.fromJson(response.body(), ResponseFormatV2.class);
            if (format == null) {
                onFailure("-1", "empty response");
                return;
            }
            if (!"200".equals(format.getCode())) {
                onFailure(format.getCode(), format.getMsg());
                return;
            }
            result = GSON.fromJson(response.body(), resultType(getClass(), ZXHttpResponseV2.class));
        } catch (RuntimeException e) {
            onFailure("-1", String.valueOf(e.getMessage()));
            return;
        }
        onSuccess(result);
    }
}
