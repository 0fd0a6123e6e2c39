package com.lzx.scratchhost;

import android.widget.SeekBar;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.sdk.reader_widget.utils.ReadSettingManager;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostScratchTest {
    @Test
    public void explore() {
        Tests.server();
        Tests.signIn("scratch-reader");
        LoginHelper.create().requestUidSync();
        RuntimeEnvironment.setQualifiers("h240dp");
        ReadSettingManager.getInstance().setFontSize(30);
        ReadPageActivity a = Tests.openReader("101", -1).get();
        PageView pv = a.findViewById(R.id.arp_pageView);
        PageLoader p = pv.getPageLoader(false);
        SeekBar sk = a.findViewById(R.id.arp_sk_ChaptersProgress);
        System.out.println("SIZE " + pv.getWidth() + "x" + pv.getHeight() + " ch=" + p.getChapter() + " pos=" + p.getPos() + " pages=" + (sk.getMax() + 1));
        for (int ch = 0; ch < 3; ch++) {
            a.findViewById(R.id.arp_tv_nextChapter).performClick();
            Tests.settle(1500);
            int n = sk.getMax() + 1;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) { p.setCurrentPage(i); sb.append(i).append(p.isAdPage() ? "A" : "").append(p.isAdDrawn() ? "E" : "").append(" "); }
            System.out.println("CH " + p.getChapter() + " pages=" + n + " " + sb);
        }
        for (int size : new int[]{45, 60, 80, 120}) {
            p.setTextSize(size);
            Tests.settle(300);
            int n = sk.getMax() + 1;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) { p.setCurrentPage(i); sb.append(i).append(p.isAdPage() ? "A" : "").append(p.isAdDrawn() ? "E" : "").append(" "); }
            System.out.println("SZ " + size + " ch=" + p.getChapter() + " pages=" + n + " " + sb);
        }
        Tests.settle(1000);
        System.out.println("REPORTS " + StubServer.adReports);
    }
}
