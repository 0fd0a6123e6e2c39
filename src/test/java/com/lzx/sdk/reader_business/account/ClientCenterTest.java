/*
 * Checks, in one test, what the host's application start leaves behind: the SDK and reader
 * contexts, the signing interceptor on the shared OkHttp client, the ad manager using that same
 * client, and the log store name. It reads the outcome of init from Robolectric's captured log
 * through logged, which matches any message containing the given text, and then checks that a
 * second ReaderSdk.init is rejected.
 */
package com.lzx.sdk.reader_business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.lzx.ad_api.services.AdManager;
import com.lzx.sdk.reader_business.http.interceptor.SignInterceptor;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClientCenterTest {

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The only test of this class: the host's start is the first init of the JVM. */
    @Test
    public void hostStartRunsInitToItsEndAndLogsTheRefusedKey() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ReaderSdk.getContext());
        assertTrue(HttpClientFactory.getOkHttpClient().interceptors().stream().anyMatch(i -> i instanceof SignInterceptor));
        assertSame(app, ReaderHelper.getContext());
        assertSame(HttpClientFactory.getOkHttpClient(), AdManager.getInstance().getOkHttpClient());
        // The log store name comes from the LZX_SLS_LOGSTORE_TEST environment variable when it is
        // set, and otherwise from the default.
        assertEquals(System.getenv().getOrDefault("LZX_SLS_LOGSTORE_TEST", "reader-log-test"), SlsConfig.getLogStore());
        assertTrue(logged("LZXReadSDKRute initialization failed"));
        assertTrue(logged("ClientCenter init end"));

        // The second init passes different values. The rejection shows only in the log, and the
        // debug flag stays as the first init left it.
        ReaderSdk.init(app, "other", "other", false);
        assertTrue(logged("reject repeated init"));
        assertTrue(ClientCenter.isDebug());
    }
}
