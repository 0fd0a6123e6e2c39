/*
 * Checks that the app's OkHttp client adds a sign-code header and a logs header that the stub
 * server accepts. A plain client with no interceptors then replays that sign header, so any
 * difference in the answer comes from the header alone.
 */
package com.lzx.sdk.reader_business.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    /**
     * Sends a GET with an optional sign-code header and pulls the digits of the body's "code"
     * field out with a regex. If the pattern does not match, replaceAll leaves the body unchanged
     * and the whole body is returned.
     */
    private static String code(OkHttpClient client, String url, String sign) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (sign != null) request.header("sign-code", sign);
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string().replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        }
    }

    @Test
    public void theServerAcceptsTheSignedRequestAndRefusesAMovedOrMissingSign() throws IOException {
        Tests.server();
        try (Response signed = HttpClientFactory.getOkHttpClient().newCall(new Request.Builder().url(ZXApi.v2_get_StsLog_token).build()).execute()) {
            assertTrue(signed.body().string().contains("\"code\":\"200\""));
            String sign = signed.request().header("sign-code");
            // Only the fixed prefix and suffix of the sign are checked.
            assertTrue(sign.startsWith("LZX_1.4.4.0/ANDROID_") && sign.endsWith("/NONE"));
            assertEquals(new RequestFormat().makelogsJson(), signed.request().header("logs"));

            OkHttpClient plain = new OkHttpClient();
            // The same sign sent again from the plain client is still accepted on the same URL.
            assertEquals("200", code(plain, ZXApi.v2_get_StsLog_token, sign));
            // The same sign is refused on another URL, so it is tied to the request URL. A request
            // with no sign is refused too.
            assertEquals("401", code(plain, ZXApi.v2_get_xiaozi_adInfo + "?adPosition=1", sign));
            assertEquals("401", code(plain, ZXApi.v2_get_StsLog_token, null));
        }
    }
}
