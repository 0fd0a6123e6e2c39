package com.lzx.scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragment;
import com.lzx.sdk.reader_business.ui.fragment.category.CategoryFragment;
import com.lzx.sdk.reader_business.ui.fragment.home.HomeFragment;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreScratchTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 160 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
    }

    static void dump(View v, String ind, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String chk = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
        sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(id).append(text).append(chk)
          .append(" ").append(v.getWidth()).append("x").append(v.getHeight()).append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }
    static String safeName(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); } }
    static String tree(Activity a) { StringBuilder sb = new StringBuilder(); dump(a.getWindow().getDecorView(), "", sb); return sb.toString(); }

    static ReceptionParams params() {
        ReceptionParams p = new ReceptionParams();
        p.setShowTitleBar(1); p.setShowBack(-1); p.setShowStatusBar(1); p.setShowSearch(1); p.setSourceType("0");
        return p;
    }

    @Test
    public void mainScreen() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZXReaderMainActivity.class).putExtra("params", params()).putExtra("pvName", "t");
        final ZXReaderMainActivity a = Robolectric.buildActivity(ZXReaderMainActivity.class, i).setup().get();
        waitFor(() -> a.findViewById(R.id.fh_hb_SlidingTabLayout) != null && ((ViewGroup) ((ViewGroup) a.findViewById(R.id.fh_hb_SlidingTabLayout)).getChildAt(0)).getChildCount() > 0);
        System.out.println("=== MAIN STORE\n" + tree(a));
        a.findViewById(R.id.fmb_rb_shelf).performClick();
        waitFor(() -> false);
        System.out.println("=== MAIN SHELF\n" + tree(a));
        EventBus.getDefault().post("lzxsdk_select_page_bookstore");
        waitFor(() -> false);
        assertTrue(((CompoundButton) a.findViewById(R.id.fmb_rb_store)).isChecked());
        a.findViewById(R.id.fmb_rb_mine).performClick();
        waitFor(() -> false);
        System.out.println("=== MAIN MINE\n" + tree(a));
    }

    public static class Host extends FragmentActivity { }

    static FragmentActivity host(Fragment f) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(Host.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        waitFor(() -> false);
        return a;
    }

    @Test
    public void bookStores() throws Exception {
        FragmentActivity a = host(new BookStoresFragment());
        System.out.println("=== BOOKSTORES\n" + tree(a));
    }

    @Test
    public void home() throws Exception {
        FragmentActivity a = host(HomeFragment.newInstance(params()));
        System.out.println("=== HOME\n" + tree(a));
    }

    @Test
    public void category() throws Exception {
        FragmentActivity a = host(CategoryFragment.newInstance(params()));
        System.out.println("=== CATEGORY\n" + tree(a));
    }

    @Test
    public void recharge() throws Exception {
        Activity a = Robolectric.buildActivity(RechargeAct.class).setup().get();
        waitFor(() -> false);
        System.out.println("=== RECHARGE\n" + tree(a));
    }
}
