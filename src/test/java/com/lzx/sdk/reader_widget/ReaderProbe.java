package com.lzx.sdk.reader_widget;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_widget.cache.ChapterCacheUtils;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scratch (not committed). */
@RunWith(RobolectricTestRunner.class)
public class ReaderProbe {

    static void p(String s, PageLoader l) {
        System.out.println("PROBE " + s + " ch=" + l.getChapter() + " st=" + l.getStatus() + " paid=" + l.isPaidChapter()
            + " f1=" + ChapterCacheUtils.getChapterFile("107", "第二章 侯府厨房").exists() + " toast=" + ShadowToast.getTextOfLatestToast() + " dlg=" + ShadowDialog.getLatestDialog());
    }

    static void tapOn(ReadPageActivity reader, RectF area) {
        PageView page = reader.findViewById(R.id.arp_pageView);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
    }

    @Test
    public void a() {
        ReadPageActivity a = Tests.openReader("110", -1).get();
        PageLoader l = ((PageView) a.findViewById(R.id.arp_pageView)).getPageLoader(false);
        a.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> l.getChapter() == 1 && l.getStatus() == 2);
        p("guest paid single=" + l.getSingleBuyRect() + " sig=" + com.lzx.sdk.reader_business.account.ClientCenter.getUserInfo().getClientSignature()
            + " guest=" + com.lzx.sdk.reader_business.utils.PreferenceUtils.getInstance().getString("lzx.utils_key_guest_local_sign", "")
            + " real=" + com.lzx.sdk.reader_business.account.LoginHelper.create().isRealPerson(), l);
        tapOn(a, l.getSingleBuyRect());
        p("after tap", l);
        Tests.settle(1000);
        p("after settle", l);
    }

    @Test
    public void b() {
        Tests.signIn("auto-buyer");
        ReadPageActivity a = Tests.openReader("107", 0).get();
        PageLoader l = ((PageView) a.findViewById(R.id.arp_pageView)).getPageLoader(false);
        a.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> l.getChapter() == 1 && l.getStatus() == 2);
        a.findViewById(R.id.arp_tv_add_bookshelf).performClick();
        tapOn(a, l.getAutoBuyRect());
        p("off", l);
        a.findViewById(R.id.arp_tv_previousChapter).performClick();
        p("prev", l);
        a.findViewById(R.id.arp_tv_nextChapter).performClick();
        p("next", l);
        for (int i = 0; i < 4; i++) { Tests.settle(500); p("wait", l); }
        a.findViewById(R.id.arp_tv_nextChapter).performClick();
        p("next2", l);
        for (int i = 0; i < 4; i++) { Tests.settle(500); p("wait", l); }
    }
}
