package com.lzx.sdk.reader_widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.stubserver.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Scratch (not committed): screenshots of reader states. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderLook {

    static void shot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream s = new FileOutputStream("/tmp/try-p2-reader/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
    }

    static void tapOn(Activity reader, float x, float y) {
        PageView page = reader.findViewById(R.id.arp_pageView);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void look() throws Exception {
        Tests.signIn("looker");
        ReadPageActivity a = Tests.openReader("102", 1).get();
        StubServer.userBySign("looker").balance = 45;
        a.findViewById(R.id.ar_rl_guide).performClick();
        PageView pv = a.findViewById(R.id.arp_pageView);
        PageLoader l = pv.getPageLoader(false);
        a.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> l.getChapter() == 2 && l.getStatus() == 2);
        Tests.settle(1500);
        shot(a.getWindow().getDecorView(), "paid");
        RectF batch = l.getBatchBuyRect();
        tapOn(a, batch.centerX(), batch.centerY());
        Tests.settle(2000);
        System.out.println("LOOK batch=" + batch + " dlg=" + ShadowDialog.getLatestDialog());
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "buydialog");
        ShadowDialog.getLatestDialog().dismiss();
        tapOn(a, pv.getWidth() / 2f, pv.getHeight() / 2f);
        Tests.settle(1000);
        shot(a.getWindow().getDecorView(), "menu");
        a.findViewById(R.id.arp_tv_category).performClick();
        Tests.settle(1500);
        shot(a.getWindow().getDecorView(), "drawer");
        a.findViewById(R.id.arp_tv_option).performClick();
        Tests.settle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "settings");
        d.dismiss();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.arp_viewPager)).setCurrentItem(1);
        Tests.settle(800);
        shot(a.getWindow().getDecorView(), "bookmarks");
        a.findViewById(R.id.arp_tv_TxtSetting).performClick();
        android.content.Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        Activity s = org.robolectric.Robolectric.buildActivity(com.lzx.sdk.reader_business.ui.ReadSettingAct.class, i).setup().visible().get();
        Tests.settle(500);
        shot(s.getWindow().getDecorView(), "readsettingact");
    }
}
