/*
 * Checks the reader's ad placements against the stub server's recorded reports: a footer banner, a
 * video entry on the pay panel, page ads and a chapter-end ad. open signs in a separate user for
 * each test and requests its uid before opening the book. count tallies StubServer.adReports or
 * giftClaims entries by ad position and, unless action is 0, by action. Tests take a count first
 * and then await it growing, so reports left by earlier tests do not affect the result.
 */
package com.lzx.sdk.reader_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lzx.sdk.reader_widget.ReadPageActivityTest.loader;
import static com.lzx.sdk.reader_widget.ReadPageActivityTest.tap;
import static com.lzx.sdk.reader_widget.ReadPageActivityTest.tapOn;

import android.view.View;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.stubserver.StubServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderAdTest {

    private static ReadPageActivity open(String user, String novelId) {
        Tests.server();
        Tests.signIn(user);
        // Run synchronously so the uid request is complete before the reader opens.
        LoginHelper.create().requestUidSync();
        return Tests.openReader(novelId, -1).get();
    }

    private static int count(Iterable<Map<String, String>> list, int position, int action) {
        int n = 0;
        for (Map<String, String> m : list) {
            // Both values are compared as strings, and an action of 0 matches any entry at the
            // position.
            if (m.get("adPosition").equals("" + position) && (action == 0 || m.get("action").equals("" + action))) n++;
        }
        return n;
    }

    @Test
    public void footerVideoBannerShowsEveryThreeTurnsAndPlaysARewardVideo() {
        ReadPageActivity reader = open("reader-footer-user", "101");
        int shows = count(StubServer.adReports, 11, 2), ends = count(StubServer.adReports, 11, 4), claims = count(StubServer.giftClaims, 4, 0);
        loader(reader).setTextSize(120);
        View footer = reader.findViewById(R.id.arp_ad_footer_ad);
        // Waits until the pool's interval, set from the server, is 3 before any page turns.
        Tests.await(() -> reader.footerAdPool.getPageInterval() == 3);
        // Up to three right taps until the banner shows; after it is closed, two taps keep it
        // hidden and the third shows it again, matching the interval of 3.
        for (int i = 0; i < 3 && footer.getVisibility() != View.VISIBLE; i++) tap(reader, 0.9f);
        assertEquals(View.VISIBLE, footer.getVisibility());
        Tests.await(() -> count(StubServer.adReports, 11, 2) > shows);
        // Clicking the banner image hides it, and the awaited counts show an action-4 report at
        // position 11 and a new gift claim at position 4.
        reader.findViewById(R.id.arp_ad_iv_footer).performClick();
        assertEquals(View.GONE, footer.getVisibility());
        Tests.await(() -> count(StubServer.adReports, 11, 4) > ends && count(StubServer.giftClaims, 4, 0) > claims);
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        assertEquals(View.GONE, footer.getVisibility());
        tap(reader, 0.9f);
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void payPanelVideoEntryPlaysARewardVideo() {
        ReadPageActivity reader = open("reader-pay-user", "110");
        // The position-4 counts are taken before turning, so only reports from this video entry
        // can raise them.
        int ends = count(StubServer.adReports, 4, 4), claims = count(StubServer.giftClaims, 4, 0);
        PageLoader loader = loader(reader);
        reader.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> loader.getChapter() == 1 && loader.isPaidChapter() && count(StubServer.adReports, 4, 2) > 0);
        tapOn(reader, loader.getVideoAdRect());
        Tests.await(() -> count(StubServer.adReports, 4, 1) == 1 && count(StubServer.adReports, 4, 4) > ends
                && count(StubServer.giftClaims, 4, 0) > claims);
    }

    @Test
    public void pageAdsFollowThePoolIntervalAndAChapterEndAdFitsAShortLastPage() {
        ReadPageActivity reader = open("reader-page-ad-user", "101");
        PageLoader loader = loader(reader);
        reader.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> loader.getChapter() == 1 && reader.readingAdPool.getPageInterval() == 5);
        // the sample chapters are too short for five pages: one page between ads
        reader.readingAdPool.setPageInterval(1);
        loader.setTextSize(120);
        // Walking from page 3 down to page 0 with an interval of 1, only page 2 is an ad page.
        for (int i = 3; i >= 0; i--) {
            loader.setCurrentPage(i);
            assertEquals("page " + i, i == 2, loader.isAdPage());
        }
        loader.setCurrentPage(2);
        Tests.await(() -> count(StubServer.adReports, 2, 2) > 0);
        // Tapping the drawn ad leads to exactly one action-1 report and one gift claim at position
        // 2.
        tapOn(reader, loader.getPageAdRect());
        Tests.await(() -> count(StubServer.giftClaims, 2, 0) == 1 && count(StubServer.adReports, 2, 1) == 1);

        int endShows = count(StubServer.adReports, 3, 2);
        // At size 50, page 1 is the chapter's short last page, and the chapter-end ad is drawn on
        // it.
        loader.setTextSize(50);
        loader.setCurrentPage(1);
        assertTrue(loader.isAdDrawn());
        Tests.await(() -> count(StubServer.adReports, 3, 2) > endShows);
        tapOn(reader, loader.getChapterEndAdRect());
        Tests.await(() -> count(StubServer.giftClaims, 3, 0) == 1 && count(StubServer.adReports, 3, 1) == 1);
    }
}
