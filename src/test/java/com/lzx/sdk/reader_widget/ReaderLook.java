package com.lzx.sdk.reader_widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_widget.page.PageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Scratch (not committed): screenshots of reader states. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderLook {

    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("/tmp/try-p2-reader", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream s = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
    }

    @Test
    public void look() throws Exception {
        Tests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadPageActivity.class);
        intent.putExtra("zxNovelId", System.getProperty("novel", "102"));
        intent.putExtra("leapPosition", Integer.getInteger("leap", 1));
        ReadPageActivity a = Robolectric.buildActivity(ReadPageActivity.class, intent).setup().visible().get();
        a.findViewById(com.lzx.sdk.R.id.ar_rl_guide).performClick();
        PageView pv = a.findViewById(com.lzx.sdk.R.id.arp_pageView);
        Tests.await(() -> pv.getPageLoader(false).getStatus() == 2);
        Tests.settle(1500);
        shot(a, "page");
        a.findViewById(com.lzx.sdk.R.id.arp_tv_nextChapter).performClick();
        Tests.settle(2000);
        shot(a, "next");
        // menu
        float w = pv.getWidth(), h = pv.getHeight();
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, w / 2, h / 2, 0));
        pv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, w / 2, h / 2, 0));
        Tests.settle(1000);
        shot(a, "menu");
        a.findViewById(com.lzx.sdk.R.id.arp_tv_option).performClick();
        Tests.settle(500);
        View d = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream s = new FileOutputStream("/tmp/try-p2-reader/settings.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
    }
}
