/*
 * Signs in a user, opens the exchange screen, taps the first of its four amount rows, confirms the
 * dialog, and then checks what the stub server stored. The flow is: the rows load from the server,
 * a tap opens a confirmation AlertDialog, and the positive button sends the exchange and finishes
 * the activity. The server is expected to hold a record with payType 3, money 6.0 and the user's
 * uid, and the user's balance should be 0.
 */
package com.lzx.sdk.reader_business.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExchangeJiuXiuActTest {

    @Test
    public void anAmountTappedAsksThenSavesAnExchangeRecordAndCloses() {
        Tests.server();
        Tests.signIn("exchange-reader");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeJiuXiuAct.class).putExtra("pvName", "MineFragment");
        Activity activity = Robolectric.buildActivity(ExchangeJiuXiuAct.class, intent).setup().visible().get();
        RecyclerView amounts = activity.findViewById(R.id.recycler_recharge);
        // The rows come from the server asynchronously, so the test waits until all four are bound
        // before reading the first price.
        Tests.await(() -> amounts.getChildCount() == 4);
        assertEquals("售价 6元", ((TextView) amounts.getChildAt(0).findViewById(R.id.tv_item_recharge_price)).getText().toString());
        amounts.getChildAt(0).performClick();
        // The dialog appears only after the tap is handled, so the test waits for it rather than
        // reading it at once.
        Tests.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用金币兑换6元书币？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishing is the sign that the exchange request has completed.
        Tests.await(activity::isFinishing);
        // Takes whichever record the stub server's recharge map yields first as the exchange's
        // record.
        Map<String, Object> record = StubServer.recharges.values().iterator().next();
        assertEquals(3, record.get("payType"));
        // assertEquals(Object, Object) boxes 6.0 to a Double, so the stored money must be a
        // Double, not an integer.
        assertEquals(6.0, record.get("money"));
        assertEquals(StubServer.userBySign("exchange-reader").uid, record.get("uid"));
        // The user's balance on the stub server ends at 0 after the exchange.
        assertEquals(0, StubServer.userBySign("exchange-reader").balance);
    }
}
