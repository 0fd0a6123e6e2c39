/*
 * Drives real activities under Robolectric to produce page-view and click logs, lets the SLS
 * client push them to the stub server, and reads them back keyed by type and name. Credentials
 * built from a token fetched through the app's own API are installed before any log is made. They
 * are then removed, to show that a click logged afterwards never reaches the server. A separate
 * test checks the mapping from block action types to page names.
 */
package com.lzx.sdk.reader_business.slslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.aliyun.sls.watchdog.sdk.core.auth.StsTokenCredentialProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StsTokenRes;
import com.lzx.sdk.reader_business.ui.AboutUsAct;
import com.lzx.sdk.reader_business.ui.setting.SettingActivity;
import com.lzx.stubserver.StubServer;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PageLogReporterTest {

    /** The logs the server holds, by their "type" + "cvn"/"ei". */
    private static Map<String, JsonObject> posted() {
        // Each key is the log's type plus its cvn, or else its ei, or else nothing. A later log
        // with the same key overwrites an earlier one. For example, a type-3 log with ei
        // "se_about_us" is stored under "3se_about_us", and a type-1 log with neither field under
        // "1".
        Map<String, JsonObject> logs = new HashMap<>();
        for (String body : StubServer.logs(SlsConfig.getProject(), SlsConfig.getLogStore())) {
            for (JsonElement log : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("__logs__")) {
                JsonObject o = log.getAsJsonObject();
                String name = o.has("cvn") ? o.get("cvn").getAsString() : o.has("ei") ? o.get("ei").getAsString() : "";
                logs.put(o.get("type").getAsString() + name, o);
            }
        }
        return logs;
    }

    /** Installs STS credentials the way SlsErrorBroadCastReceiver does, with a token fetched by the test. */
    private static void installCredentials() {
        // A one-element array holds the result because the anonymous callback cannot assign a
        // local variable.
        StsTokenRes[] token = new StsTokenRes[1];
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_StsLog_token, new ZXHttpResponseV2<StsTokenRes>() {
            @Override
            public void onSuccess(StsTokenRes res) {
                token[0] = res;
            }

            @Override
            public void onFailure(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        Tests.await(() -> token[0] != null);
        StsTokenRes.Data data = token[0].getData();
        // The provider is built from the fetched key id, secret and token, and effective() is
        // called after each provider change to apply it.
        SlsConfig.setCredentialProvider(new StsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken()));
        SlsConfig.effective();
    }

    @Test
    public void pageAndClickLogsReachTheServerOnlyWithCredentials() throws InterruptedException {
        Tests.server();
        // A push delay and period of 100 make cached logs leave soon, so the awaits below do not
        // sit on the default schedule.
        SlsConfig.setCachePushDelay(100);
        SlsConfig.setCachePushPeriod(100);
        installCredentials();
        // The pvName extra names the page the setting screen was opened from, and it is expected
        // back as the pvn of the setting page log.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("pvName", "MineFragment");
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        // The click logs the about-us event and starts AboutUsAct. That activity is then built
        // from the started intent, and its page log is expected to name SettingActivity as its
        // pvn.
        setting.get().findViewById(com.lzx.sdk.R.id.as_ll_aboutUs).performClick();
        setting.pause();
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(AboutUsAct.class, about).setup().pause();
        MultiBlockBean block = new MultiBlockBean();
        block.setActionType(1);
        block.setActionValue("101");
        PageLogReporter.logBlockClick(block);
        // The key "1" log arriving shows that the installed credentials let a push through.
        Tests.await(() -> posted().containsKey("1"));

        // With no provider, the logout click logged next must not reach the server.
        SlsConfig.setCredentialProvider(null);
        SlsConfig.effective();
        PageLogReporter.logClickEvent("se_logout", "no-credentials");
        // This waits for the five keys asserted below. The extra second gives any push made
        // without credentials time to arrive, so the assertFalse on "3se_logout" means something.
        Tests.await(() -> posted().size() >= 5);
        Thread.sleep(1000);

        Map<String, JsonObject> logs = posted();
        String session = SessionIdManager.getSessionId();
        assertEquals(session, logs.get("1").get("i").getAsString());
        assertEquals("com.lzx.sdk.lkzm01002", logs.get("1").get("ap").getAsString());
        JsonObject settingPage = logs.get("2SettingActivity");
        assertEquals("MineFragment", settingPage.get("pvn").getAsString());
        assertEquals(session, settingPage.get("i").getAsString());
        assertEquals("SettingActivity", logs.get("2AboutUsAct").get("pvn").getAsString());
        assertEquals("关于我们", logs.get("3se_about_us").get("en").getAsString());
        JsonObject blockClick = logs.get("3bs_novel_detail");
        assertEquals("101", blockClick.get("ps").getAsString());
        assertFalse(logs.containsKey("3se_logout"));
        // Only the token fetched by installCredentials was issued, so removing the credentials did
        // not lead to another token fetch.
        assertEquals(1, StubServer.stsTokens.size());
    }

    @Test
    public void blockActionTypesMapToTheirPageNames() {
        // An unmapped action type such as 6 yields the string "null", not a null reference.
        assertEquals("bs_novel_detail", PageNameMapper.getPageName(1));
        assertEquals("bs_webview", PageNameMapper.getPageName(100));
        assertEquals("bs_novel_rank", PageNameMapper.getPageName(7));
        assertEquals("null", PageNameMapper.getPageName(6));
    }
}
