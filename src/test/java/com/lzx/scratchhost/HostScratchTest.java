package com.lzx.scratchhost;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostScratchTest {
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void state(ReadPageActivity a, PageLoader p, String tag) {
        System.out.println("STATE " + tag + " status=" + p.getStatus() + " ch=" + p.getChapter() + " pos=" + p.getPos() + " adPage=" + p.isAdPage() + " adDrawn=" + p.isAdDrawn()
                + " footer=" + a.findViewById(R.id.arp_ad_footer_ad).getVisibility() + " rect=" + p.getChapterEndAdRect() + "\n  REPORTS " + StubServer.adReports + "\n  CLAIMS " + StubServer.giftClaims);
    }

    @Test
    public void explore() {
        Tests.server();
        Tests.signIn("scratch-reader");
        LoginHelper.create().requestUidSync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadPageActivity.class).putExtra("zxNovelId", "101");
        ReadPageActivity a = Robolectric.buildActivity(ReadPageActivity.class, intent).setup().visible().get();
        Tests.settle(6000);
        PageView pv = a.findViewById(R.id.arp_pageView);
        PageLoader p = pv.getPageLoader(false);
        state(a, p, "start");
        for (int i = 0; i < 5; i++) {
            tap(pv, pv.getWidth() * 0.9f, pv.getHeight() / 2f);
            Tests.settle(1500);
            state(a, p, "tap" + i);
        }
        p.setTextSize(60);
        Tests.settle(1000);
        for (int i = 0; i < 12; i++) {
            p.setCurrentPage(i);
            Tests.settle(300);
            state(a, p, "page" + i);
        }
    }
}
