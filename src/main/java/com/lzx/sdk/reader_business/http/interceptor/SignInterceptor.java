/*
 * OkHttp interceptor that adds headers to each outgoing request. Every request gets a "logs"
 * header with channel, SDK version, device identifier and platform JSON from RequestFormat. A URL
 * containing "/v2", other than the server-time endpoint, also gets a "sign-code" header, built
 * from the device mark, a server timestamp fetched synchronously from that endpoint (or local time
 * if the fetch fails), the URL path and the cached uid. Signing therefore costs one extra blocking
 * HTTP call per signed request.
 */
package com.lzx.sdk.reader_business.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzx.ad_api.services.AdManager;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2Common;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.Md5Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        Request.Builder requestBuilder = request.newBuilder();
        new RequestFormat().makelogsJson();
        requestBuilder.addHeader("logs", new RequestFormat().makelogsJson());
        String url = request.url().toString();
        // The server-time endpoint is left unsigned; buildSignCode itself requests that endpoint
        // to get its timestamp.
        if (url.contains("/v2") && !url.contains("/v2/sys/time")) {
            // The whole string is uppercased, including the model name, OS version, MD5 hex and
            // hex uid, so the header is all upper case.
            requestBuilder.addHeader("sign-code", buildSignCode(request.url().toString()).toUpperCase());
        }
        // Re-applies the original method with the original body, so only the headers differ from
        // the incoming request.
        requestBuilder.method(request.method(), body);
        return chain.proceed(requestBuilder.build());
    }

    /**
     * 发起网络请求，获取服务器时间
     */
    private String fetchServerTime() throws IOException {
        // Sent through the AdManager client with execute, which blocks the thread running this
        // interceptor until the server answers.
        Request request=new Request.Builder().url(ZXApi.v2_get_systime).get().build();
        Call call = AdManager.getInstance().getOkHttpClient().newCall(request);
        Response response = call.execute();
        // Only a 200 response that Gson can parse yields a time; any other case closes the
        // response and returns null, and the caller then uses local time.
        if (response.code() == 200) {
            String json = response.body().string();
            ResponseFormatV2Common fromV2 = new Gson().fromJson(json, ResponseFormatV2Common.class);
            if (fromV2 != null) {
                String serverTime = fromV2.getData();
                LogUtils.logVerboseFormat("AddServiceLogInterceptor", "获取的服务器时间 =%s", serverTime);
                return serverTime;
            }
        }
        response.close();
        return null;
    }

    private String buildSignCode(String fullUrl) throws IOException {
        //构建URL
        int bIndex = fullUrl.indexOf("/v2");
        int eIndex = fullUrl.indexOf("?");
        String url = fullUrl.substring(bIndex, eIndex == -1 ? fullUrl.length() : eIndex);


        String imeiCode = DeviceUtils.getDeviceMark().toUpperCase();
        String uid = LoginHelper.create().getCachedUid();
        // An empty uid becomes "NONE"; otherwise the decimal uid is turned into hex, for example
        // "255" gives "ff" and later "FF". A uid that is not a decimal number throws
        // NumberFormatException.
        String uidCode = TextUtils.isEmpty(uid) ? "NONE" : Long.toHexString(Long.parseLong(uid));

        //这里获取到服务器时间
        String serverTimeStr = fetchServerTime();
        //如果服务器时间获取失败，默认取本机当前时间
        if (TextUtils.isEmpty(serverTimeStr))
            serverTimeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        // The time text is read as a decimal number and written in hex, so a server value that is
        // not all digits throws NumberFormatException here.
        String stimeCode = Long.toHexString(Long.parseLong(serverTimeStr));

        //构建"sign-code"：设备标识+服务器时间+url 做MD5，再拼上十六进制的时间
        String signSource = new StringBuffer()
                .append(imeiCode)
                .append(serverTimeStr)
                .append(url)
                .toString();
        // The digest covers the uppercased device mark, the decimal time text and the URL path,
        // joined with no separators, in that order.
        String readyMD5 = Md5Util.md5(signSource);
        // The hex time is appended after the digest with no separator.
        String MD5Code = readyMD5 + stimeCode;

        //格式：LZX_sdk版本/ANDROID_机型/VER_系统版本/设备标识/MD5+时间/uid
        return new StringBuffer()
                .append("LZX_")
                .append(ReaderSdk.getSdkVersion()).append("/")
                .append("ANDROID_").append(Build.MODEL).append("/")
                .append("VER_").append(Build.VERSION.RELEASE).append("/")
                .append(imeiCode).append("/")
                .append(MD5Code).append("/")
                .append(uidCode).toString();
    }
}
