package com.lzx.sdk.reader_widget;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scratch (not committed). */
@RunWith(RobolectricTestRunner.class)
public class ReaderProbe {

    void probe(String novel, String label) {
        ReadPageActivity a = Tests.openReader(novel, -1).get();
        PageView pv = a.findViewById(R.id.arp_pageView);
        PageLoader l = pv.getPageLoader(false);
        a.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> l.getChapter() == 1 && l.getStatus() == 2);
        System.out.println("PROBE " + label + " view=" + pv.getWidth() + "x" + pv.getHeight() + " paid=" + l.isPaidChapter() + " price=" + l.getChapterPrice()
            + " single=" + l.getSingleBuyRect() + " batch=" + l.getBatchBuyRect() + " auto=" + l.getAutoBuyRect() + " video=" + l.getVideoAdRect());
    }

    @Test
    public void a() {
        probe("110", "default");
        probe("103", "default whole");
    }

    @Test
    public void b() {
        RuntimeEnvironment.setQualifiers("h640dp");
        probe("104", "h640");
    }
}
