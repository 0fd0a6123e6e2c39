/*
 * Opens RechargeAct the way MineFragment would, through jumpToRechargeAct on a plain caller
 * activity, and checks the amount and pay-method lists, the guest login prompt, and the pay flow
 * for two pay types against StubServer. open waits until four amount rows and three pay rows are
 * laid out. pay advances the shadow clock before every tap so the rows' tap guard does not drop
 * it. For each pay type, the pay test checks the stored recharge record, the URL and Referer
 * loaded into the dialog's WebView, and the state the dialog reaches after 61 seconds on the main
 * looper.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.pay.ZFBPayDialog;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    private Activity open() {
        Tests.server();
        Activity caller = Robolectric.setupActivity(Activity.class);
        RechargeAct.jumpToRechargeAct(MineFragment.class, caller);
        // The intent built by jumpToRechargeAct is captured from the caller rather than built by
        // hand, so its extras match a real launch.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(RechargeAct.class, intent).setup().visible().get();
        // getChildCount counts laid-out rows, so this also waits for both lists to be measured and
        // bound.
        Tests.await(() -> rows(activity, R.id.recycler_recharge).getChildCount() == 4 && rows(activity, R.id.recycler_pay).getChildCount() == 3);
        return activity;
    }

    private static RecyclerView rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a pay method; the rows drop taps within 500 ms of the last one. */
    private static void pay(Activity activity, int row) {
        // One second is well past the 500 ms window, so back-to-back pay calls in one test both
        // register.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(activity, R.id.recycler_pay).getChildAt(row).performClick();
    }

    @Test
    public void amountsAscendingWithTheFirstChosenAndTypeThreeNotOpen() {
        Activity activity = open();
        RecyclerView amounts = rows(activity, R.id.recycler_recharge);
        String[] prices = {"售价 0.5元", "售价 6元", "售价 30元", "售价 50元"};
        // Amounts are listed in ascending price order.
        for (int i = 0; i < 4; i++) assertEquals(prices[i], text(amounts.getChildAt(i), R.id.tv_item_recharge_price));
        int accent = ResourceUtils.getColor(R.color.rm_colorAccent);
        // The first amount is preselected, shown by its accent-coloured coin text.
        assertEquals(accent, ((TextView) amounts.getChildAt(0).findViewById(R.id.tv_item_recharge_coins)).getCurrentTextColor());
        assertEquals("赠300", text(amounts.getChildAt(2), R.id.tv_item_recharge_coins_gift));
        assertEquals("支付宝", text(rows(activity, R.id.recycler_pay).getChildAt(1), R.id.tv_item_pay));
        // The third pay row (index 2, type three) only answers with a toast and starts no payment.
        pay(activity, 2);
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestAskedToLogInThenWechatAndAlipaySaveTheRecordOpenTheH5PaymentAndReportTheUnpaidOrder() {
        Activity activity = open();
        pay(activity, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您还未登录，请先登录后享受更多权益", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The guest tap must not create any recharge record on the server.
        assertTrue(StubServer.recharges.isEmpty());

        Tests.signIn("recharge-reader");
        // Types 1 and 2 tap pay rows 0 and 1, and their records carry payType 3 - type, so type 1
        // maps to payType 2 and type 2 to payType 1.
        for (int type : new int[]{1, 2}) {
            // For type 2 the third amount is chosen first, so its record should hold 30.0; type 1
            // keeps the preselected 0.5.
            if (type == 2) rows(activity, R.id.recycler_recharge).getChildAt(2).performClick();
            int before = StubServer.recharges.size();
            pay(activity, type - 1);
            Tests.await(() -> ShadowDialog.getLatestDialog() instanceof ZFBPayDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("正在打开支付宝支付...", text(dialog.getWindow().getDecorView(), R.id.ldwr_tv_StatusMsg));
            assertEquals(before + 1, StubServer.recharges.size());
            Map<String, Object> record = StubServer.recharges.values().stream()
                    .filter(r -> (int) r.get("payType") == 3 - type).findFirst().get();
            assertEquals(type == 1 ? 0.5 : 30.0, record.get("money"));
            assertEquals(StubServer.userBySign("recharge-reader").uid, record.get("uid"));
            ViewGroup root = dialog.findViewById(R.id.dwr_rl_root);
            // The WebView is taken as the root layout's last child.
            WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
            // The H5 page is loaded with the record's recordSN and the payType, and with the stub
            // server's base URL as Referer.
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/html/pay.html?recordSN=" + record.get("recordSN") + "&payType=" + (3 - type)));
            assertEquals(StubServer.baseUrl(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

            // Idling the main looper for 61 seconds lets the dialog time out, after which it shows
            // the re-pay button and the check-your-records message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            Tests.await(() -> dialog.findViewById(R.id.ldwr_btn_rePay).getVisibility() == View.VISIBLE);
            assertEquals("抱歉~订单稍后可在\n*我的账户>充值记录*中查看充值结果", text(dialog.getWindow().getDecorView(), R.id.ldwr_tv_StatusMsg));
            // Re-pay closes the dialog but leaves the recharge screen open.
            dialog.findViewById(R.id.ldwr_btn_rePay).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
        // No payment completes, so the balance stays 0 on the server and locally, and no toast
        // appears.
        assertEquals(0, StubServer.userBySign("recharge-reader").balance);
        assertEquals("0", UserInfoManager.getInstance().getBalance());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
