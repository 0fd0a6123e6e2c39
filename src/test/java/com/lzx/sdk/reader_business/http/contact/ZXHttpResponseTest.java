/*
 * Checks the two response-envelope callback types and the request-parameter formatters against the
 * stub server. Each request goes through get, which waits until a callback has added one entry to
 * seen, so the six requests in the first test run one after another and seen ends up in call
 * order. The second test checks that the formatters add common keys. It then checks that after
 * sign-in the uid and appSign come from the signed-in user, and it restores the earlier sign at
 * the end.
 */
package com.lzx.sdk.reader_business.http.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.http.response_entity.SearchHotRes;
import com.lzx.sdk.reader_business.http.response_entity.StsTokenRes;
import com.lzx.stubserver.StubServer;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZXHttpResponseTest {

    /**
     * Every success or failure callback below appends exactly one entry, and get counts entries to
     * know that its own request has been answered.
     */
    private final List<String> seen = new ArrayList<>();

    private void get(String url, HttpResponseListener listener) {
        // Taking the size before sending lets the wait end only when this request's callback has
        // run. Without it the next request could be answered first and reorder seen.
        int before = seen.size();
        TbHttpUtils.getHttpApi().get(url, listener);
        Tests.await(() -> seen.size() > before);
    }

    /**
     * On success this records "ok " plus the first item's title, and on failure the numeric
     * errcode as text.
     */
    private ZXHttpResponse<SearchHotRes> v1() {
        return new ZXHttpResponse<SearchHotRes>() {
            @Override
            public void onSuccess(SearchHotRes res) {
                seen.add("ok " + res.getData().get(0).getTitle());
            }

            @Override
            public void onFailure(int errcode, String msg) {
                seen.add(String.valueOf(errcode));
            }
        };
    }

    /**
     * On success this records only whether the returned security token is one the stub server
     * issued, so the token value itself never lands in seen. On failure it records the string
     * code.
     */
    private ZXHttpResponseV2<StsTokenRes> v2() {
        return new ZXHttpResponseV2<StsTokenRes>() {
            @Override
            public void onSuccess(StsTokenRes res) {
                seen.add("ok " + StubServer.stsTokens.contains(res.getData().getSecurityToken()));
            }

            @Override
            public void onFailure(String code, String msg) {
                seen.add(code);
            }
        };
    }

    @Test
    public void envelopesGiveOnSuccessWithTheParsedDataOrOnFailureWithTheCode() {
        String base = Tests.server();
        get(ZXApi.get_queryhotWord, v1());
        get(ZXApi.get_queryUserInfo + "?uid=1", v1());
        get(base + "/html/pay.html", v1());
        get(base + "/static/chapter/0.txt", v1());
        get(ZXApi.v2_get_StsLog_token, v2());
        get(ZXApi.getIPV2() + "/v2/none", v2());
        // Non-envelope answers also end in onFailure: the HTML page gives -1 and the static
        // chapter file gives 403. An unknown v2 path gives the code 404.
        assertEquals(Arrays.asList("ok 青石镇异闻", "4000404", "-1", "403", "ok true", "404"), seen);
    }

    @Test
    public void requestFormatsAddTheCommonKeys() {
        Tests.server();
        // The current sign is kept so appSign can be compared with it and so it can be put back at
        // the end.
        String before = ClientCenter.getUserInfo().getClientSignature();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cno", "other");
        params.put("uid", "5");
        Map<String, Object> v1 = new RequestFormat().formatGet(params);
        // formatGet edits and returns the caller's own map, which is why the caller's cno value
        // "other" is overwritten below.
        assertSame(params, v1);
        assertEquals("lkzm11007", v1.get("cno"));
        assertEquals("android", v1.get("platform"));
        assertEquals("1.4.4.0", v1.get("sdkVersion"));
        assertEquals(before, v1.get("appSign"));
        assertEquals("5", v1.get("uid"));
        // The V2 format takes a key and a value, yet uid comes back empty, and platform is the
        // integer 1 rather than a string.
        Map<String, Object> v2 = new RequestFormatV2().formatGet("uid", "5");
        assertEquals(1, v2.get("platform"));
        assertEquals("", v2.get("uid"));
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("a", 1);
        query.put("b", "x");
        // Query pairs follow the map's iteration order, which is why a LinkedHashMap is used to
        // get a fixed "a=1&b=x".
        assertEquals("u?a=1&b=x", new RequestFormat().formatGetUrl("u", query));

        // Once signed in, the uid passed to formatGet is replaced by the account's uid, so that
        // uid is first fetched asynchronously and awaited.
        Tests.signIn("format-user");
        String[] uid = new String[1];
        LoginHelper.create().requestUserInfo(new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String id) {
                uid[0] = id;
            }

            @Override
            public void onFailed(String errInfo) {
            }

            @Override
            public void onPermissionMissing() {
            }
        });
        Tests.await(() -> uid[0] != null);
        assertEquals(uid[0], new RequestFormat().formatGet("uid", "5").get("uid"));
        assertEquals("format-user", new RequestFormatV2().formatGet(null).get("appSign"));
        // Puts back the sign captured at the start, so later tests see the same client state.
        Tests.signIn(before);
    }
}
