/*
 * Seeds the stub server with a balance of 300, one recharge and one spending order for a signed-in
 * user, then opens the account screen and reads the rendered rows. The recharge list is shown
 * first. Clicking the pay tab hides it and fills the spending list. The seeded values are expected
 * to come back as text: payType 2 and payStatus 0 as labels, the balance as "300书币", and the order
 * amount 20 as "-20书币".
 */
package com.lzx.sdk.reader_business.ui.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Reads the text of the view with this id inside the row, which must be a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndTheRechargeAndSpendingRecords() {
        Tests.server();
        Tests.signIn("account-reader");
        // The uid is fetched synchronously and parsed to a long, so the seeded records carry it as
        // a Long.
        long uid = Long.parseLong(LoginHelper.create().requestUidSync());
        // The balance is set straight on the stub user before the screen opens, so the first load
        // shows it.
        StubServer.userBySign("account-reader").balance = 300;
        Map<String, Object> recharge = new HashMap<>();
        recharge.put("uid", uid);
        recharge.put("payType", 2);
        // The times are set to 0L, and none of the assertions read them.
        recharge.put("payTime", 0L);
        recharge.put("amount", 600);
        recharge.put("payStatus", 0);
        recharge.put("fetchStatus", 0);
        // The key R1 is only the map key for this recharge.
        StubServer.recharges.put("R1", recharge);
        Map<String, Object> order = new HashMap<>();
        order.put("uid", uid);
        order.put("pname", "星河拾遗");
        order.put("chapter", "第三章 空白处");
        order.put("orderType", 2);
        order.put("amount", 20);
        order.put("modifiedTime", 0L);
        StubServer.orders.add(order);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("pvName", "MineFragment");
        Activity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().visible().get();
        RecyclerView recharges = activity.findViewById(R.id.aa_rv_recharge);
        RecyclerView pays = activity.findViewById(R.id.aa_rv_pay);
        // Both conditions are awaited together, so the checks below run only once the recharge row
        // and the 300 balance are both on screen.
        Tests.await(() -> recharges.getChildCount() == 1 && text(activity.getWindow().getDecorView(), R.id.aa_tv_balance).equals("300书币"));
        assertEquals("微信充值", text(recharges.getChildAt(0), R.id.tv_recharge_type));
        assertEquals("待支付", text(recharges.getChildAt(0), R.id.tv_recharge_money));
        // The hint stays hidden because the recharge list has a row.
        assertEquals(View.GONE, activity.findViewById(R.id.aa_tv_hint).getVisibility());

        // Switching to the pay tab loads the spending list, whose row appears only after the
        // await.
        activity.findViewById(R.id.aa_rb_pay).performClick();
        Tests.await(() -> pays.getChildCount() == 1);
        assertEquals(View.GONE, recharges.getVisibility());
        assertEquals("星河拾遗", text(pays.getChildAt(0), R.id.tv_pay_order_title));
        // A spend of 20 is shown with a minus sign and the unit text.
        assertEquals("-20书币", text(pays.getChildAt(0), R.id.tv_pay_order_money));
        assertEquals("第三章 空白处", text(pays.getChildAt(0), R.id.tv_pay_order_chapter));
    }
}
