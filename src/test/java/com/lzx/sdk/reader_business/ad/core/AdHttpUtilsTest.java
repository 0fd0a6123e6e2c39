/*
 * Runs the SDK's ad flow on the main reader screen and the novel detail screen: banner shows and
 * clicks, the ad config request, a guest's click, and the two red packets. The StubServer records
 * each ad report and each gift claim as a map of strings in adReports and giftClaims. count
 * filters those lists by adPosition and optionally by action, and the tests compare counts taken
 * before and after an interaction. signIn makes the signature known to the server, so later claims
 * carry a uid, and main builds ZXReaderMainActivity with params of source type "0".
 */
package com.lzx.sdk.reader_business.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.stubserver.StubServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdHttpUtilsTest {

    /** A signed-in user whose uid the server knows, as after the host's start. */
    private static void signIn(String signature) {
        Tests.server();
        Tests.signIn(signature);
        // requestUidSync fetches the uid before returning, so a screen built afterwards already
        // has the cached uid.
        LoginHelper.create().requestUidSync();
    }

    private static ZXReaderMainActivity main() {
        Tests.server();
        ReceptionParams params = new ReceptionParams();
        params.setSourceType("0");
        // The screen reads its ReceptionParams from the params extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZXReaderMainActivity.class).putExtra("params", params);
        return Robolectric.buildActivity(ZXReaderMainActivity.class, intent).setup().visible().get();
    }

    /** Count of reports or claims of a slot (and action, if given) the server received. */
    private static int count(List<Map<String, String>> list, int position, int action) {
        int n = 0;
        for (Map<String, String> m : list) {
            // An action of 0 matches any action. Values are compared as strings, so for example
            // count(adReports, 5, 2) counts the reports with adPosition "5" and action "2".
            if (m.get("adPosition").equals("" + position) && (action == 0 || m.get("action").equals("" + action))) n++;
        }
        return n;
    }

    /** Waits for the slot's banner to show, clicks it, then waits for the report, the gift claim and a new banner. */
    private static void clickBanner(Activity screen, int containerId, int position, int adPrd) {
        // The container may be inflated later, for instance by a fragment after a tab click, so
        // the test waits for it to exist before reading it.
        Tests.await(() -> screen.findViewById(containerId) != null);
        ViewGroup container = screen.findViewById(containerId);
        // Before clicking, the test needs a show report (action 2) for the slot and a banner child
        // that has been laid out with a height.
        Tests.await(() -> count(StubServer.adReports, position, 2) > 0 && container.getChildAt(0).getHeight() > 0);
        View banner = container.getChildAt(0);
        int shows = count(StubServer.adReports, position, 2);
        (banner.hasOnClickListeners() ? banner : ((ViewGroup) banner).getChildAt(0)).performClick();
        // After the click, the test waits for a gift claim, a click report (action 1), one more
        // show report and a different view in the container's first slot.
        Tests.await(() -> count(StubServer.giftClaims, position, 0) > 0 && count(StubServer.adReports, position, 1) > 0
                && count(StubServer.adReports, position, 2) > shows && container.getChildAt(0) != banner);
        // Every report for the slot must carry the expected adPrd, for example 1 for slot 5 and 2
        // for slot 6 in the banner test.
        for (Map<String, String> report : StubServer.adReports) {
            if (report.get("adPosition").equals("" + position)) assertEquals("" + adPrd, report.get("adPrd"));
        }
    }

    @Test
    public void bannersShowInEachScreenAndAClickIsReportedAndClaimsTheGift() {
        // One signed-in user walks through the home, shelf and mine tabs and then the detail
        // screen, checking slots 5, 6, 8 and 10 in turn.
        signIn("ad-banner-user");
        ZXReaderMainActivity main = main();
        clickBanner(main, R.id.hci_fl_adContainer, 5, 1);
        main.findViewById(R.id.fmb_rb_shelf).performClick();
        clickBanner(main, R.id.fb_adLayout, 6, 2);
        main.findViewById(R.id.fmb_rb_mine).performClick();
        clickBanner(main, R.id.fm_fl_adContainer, 8, 1);
        // The detail screen is built directly with novelId "101" rather than reached by a click.
        Intent intent = new Intent(main, NovelDetialActivity.class).putExtra("novelId", "101");
        clickBanner(Robolectric.buildActivity(NovelDetialActivity.class, intent).setup().visible().get(), R.id.hnd_fl_adContainer, 10, 2);
        // The first recorded claim must carry the uid that signIn cached.
        assertEquals(LoginHelper.create().getCachedUid(), StubServer.giftClaims.get(0).get("uid"));
    }

    @Test
    public void configPicksTheNetworkAndAClosedSlotAnswersNothing() {
        Tests.server();
        // One listener is the adapter and the other a full AdListener. For the FLOAT_MINE slot
        // neither onBack nor onFailed may be called within the 500 ms of settle.
        AdConfigBean[] got = new AdConfigBean[2];
        boolean[] failed = new boolean[1];
        AdHttpUtils.requestAdConfig(AdPosition.BANNER_MINE, new AdCallbackAdapter() {
            @Override
            public void onBack(AdConfigBean bean) {
                got[0] = bean;
            }
        });
        AdHttpUtils.requestAdConfig(AdPosition.FLOAT_MINE, new AdListener() {
            @Override
            public void onBack(AdConfigBean bean) {
                got[1] = bean;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                failed[0] = true;
            }
        });
        Tests.await(() -> got[0] != null);
        Tests.settle(500);
        // The BANNER_MINE config must name advertiser 1.
        assertEquals(1, got[0].getAdVertiser());
        assertNull(got[1]);
        assertFalse(failed[0]);
    }

    @Test
    public void aGuestClickClaimsNothingAndIsAskedToSignIn() throws Exception {
        // The private guest signature is obtained by reflection and signed in, so the app treats
        // the user as a guest.
        Method guest = ClientCenter.class.getDeclaredMethod("getGuestSignature");
        guest.setAccessible(true);
        Tests.signIn((String) guest.invoke(null));
        ZXReaderMainActivity main = main();
        int claims = StubServer.giftClaims.size();
        AdHttpUtils.claimAdGift(main, AdPosition.SPLASH);
        AdHttpUtils.claimAdGift(main, AdPosition.BANNER_BOOKSHOP);
        // Idling 1600 ms of looper time gives the delayed sign-in prompt time to show. The claim
        // count must not change for either slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Tests.settle(500);
        assertEquals(claims, StubServer.giftClaims.size());
    }

    @Test
    public void mineRedPacketPlaysAFetchedRewardVideoThenOneFromThePool() {
        signIn("ad-video-user");
        ZXReaderMainActivity main = main();
        // The red packet view only exists once the mine tab's fragment has been inflated.
        main.findViewById(R.id.fmb_rb_mine).performClick();
        Tests.await(() -> main.findViewById(R.id.fm_iv_adRedPg) != null);
        View packet = main.findViewById(R.id.fm_iv_adRedPg);
        Tests.await(() -> packet.getVisibility() == View.VISIBLE);
        packet.performClick();
        // The first click shows a loading toast. It must then lead to exactly one claim for slot
        // 12 and one report each with actions 1, 3 and 4.
        assertEquals("激励视频加载中...", ShadowToast.getTextOfLatestToast());
        Tests.await(() -> count(StubServer.giftClaims, 12, 0) == 1 && count(StubServer.adReports, 12, 1) == 1
                && count(StubServer.adReports, 12, 3) == 1 && count(StubServer.adReports, 12, 4) == 1);
        ShadowToast.reset();
        // The second click shows no toast and still adds a second claim.
        packet.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        Tests.await(() -> count(StubServer.giftClaims, 12, 0) == 2);
    }

    @Test
    public void storeRedPacketShowsOpensItsPageAndHidesWhileScrolling() {
        signIn("ad-float-user");
        // Baseline counts for slot 7 are taken before the screen opens, so the awaits only count
        // reports from this run.
        int shows = count(StubServer.adReports, 7, 2), clicks = count(StubServer.adReports, 7, 1);
        ZXReaderMainActivity main = main();
        View packet = main.findViewById(R.id.fh_iv_adRedPg);
        Tests.await(() -> packet.getVisibility() == View.VISIBLE && count(StubServer.adReports, 7, 2) > shows);
        packet.performClick();
        // The click must open an ACTION_VIEW intent for the server's activity page and also lead
        // to a claim and a click report.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(StubServer.baseUrl() + "/html/activity.html", page.getDataString());
        Tests.await(() -> count(StubServer.giftClaims, 7, 0) == 1 && count(StubServer.adReports, 7, 1) > clicks);
        View list = main.findViewById(R.id.fc_recyvleView);
        // A down at y=400 followed 50 ms later by a move to y=250 is an upward drag on the list.
        // While the list scrolls, the packet must slide right (translationX > 0).
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        Tests.await(() -> packet.getTranslationX() > 0);
    }
}
