/*
 * Opens ZXReaderMainActivity with empty ReceptionParams, switches to its mine tab, and checks the
 * account header for a guest and for a signed-in user, plus the server-fed menu rows and the
 * settings button. openMine waits until the menu list holds more than one item. started clicks a
 * view and reports the next started activity as its class name followed by its pvName extra, or
 * null when nothing was started. In the signed-in half, the test edits the StubServer user record
 * directly and then sends the update broadcast, expecting the header to pick up the changed
 * balance and name.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.account.AccountActivity;
import com.lzx.sdk.reader_business.ui.feedbackact.FeedBackActActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.lzx.sdk.reader_business.ui.readhistoryact.ReadHistoryActActivity;
import com.lzx.sdk.reader_business.ui.setting.SettingActivity;
import com.lzx.sdk.reader_business.ui.userinfo.UserInfoActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.stubserver.StubServer;
import com.rg.ui.basetitle.TBaseTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The shadow of this application records the broadcasts the fragment sends to the host.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen as the host opens it, on its mine tab, once the menu has arrived. */
    private Activity openMine() {
        Tests.server();
        Intent intent = new Intent(app, ZXReaderMainActivity.class).putExtra("params", new ReceptionParams());
        Activity activity = Robolectric.buildActivity(ZXReaderMainActivity.class, intent).setup().visible().get();
        activity.findViewById(R.id.fmb_rb_mine).performClick();
        // The condition is more than one item rather than any, because server rows are read from
        // adapter position 1 onward in the menu test.
        Tests.await(() -> menu(activity) != null && menu(activity).getAdapter().getItemCount() > 1);
        return activity;
    }

    private static RecyclerView menu(Activity activity) {
        return activity.findViewById(R.id.fm_recyclerview);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when the click started nothing, which is how the guest case asserts that a
        // tap was refused.
        return intent == null ? null : intent.getComponent().getClassName() + " " + intent.getStringExtra("pvName");
    }

    @Test
    public void guestGetsTheLoginDialogAndASignedInUserHisAccount() {
        Activity activity = openMine();
        // These are the guest placeholders for balance and name before any sign-in.
        assertEquals("---", text(activity, R.id.fm_tv_account_balance));
        assertEquals("登录/注册", text(activity, R.id.fm_tv_userName));
        // For a guest, both recharge and the account row start nothing and show the login-prompt
        // dialog instead; each dialog is dismissed before the next tap.
        for (int id : new int[]{R.id.fm_tv_recharge, R.id.fm_rl_account}) {
            assertNull(started(activity, id));
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("您还未登录，请先登录后享受更多权益", message.getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Tapping the name starts no activity; instead the missing-permission action is broadcast
        // for the host to handle.
        assertNull(started(activity, R.id.fm_tv_userName));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lzx.reception_event_onmissing_permission".equals(i.getAction())));

        Tests.signIn("mine-reader");
        // Posting this string event makes the fragment reload the user, so the balance for the new
        // sign-in shows as 0.
        EventBus.getDefault().post("event_refresh_userinfo");
        Tests.await(() -> text(activity, R.id.fm_tv_account_balance).equals("余额:0书币"));
        StubServer.User user = StubServer.userBySign("mine-reader");
        user.balance = 120;
        user.username = "书友甲";
        // The stub user's balance of 120 and new name only show after this broadcast, and the two
        // assertions that follow wait for them.
        UserInfoManager.getInstance().sendUpdateBroadcast(app);
        Tests.await(() -> text(activity, R.id.fm_tv_account_balance).equals("余额:120书币"));
        assertEquals("书友甲", text(activity, R.id.fm_tv_userName));
        // Each screen opened from the header receives "MineFragment" as its pvName.
        assertEquals(RechargeAct.class.getName() + " MineFragment", started(activity, R.id.fm_tv_recharge));
        assertEquals(AccountActivity.class.getName() + " MineFragment", started(activity, R.id.fm_rl_account));
        assertEquals(UserInfoActivity.class.getName() + " MineFragment", started(activity, R.id.fm_iv_userIcon));
    }

    @Test
    public void menuRowsFromTheServerAndTheSettingsButtonOpenTheirScreens() {
        Activity activity = openMine();
        RecyclerView list = menu(activity);
        String[] titles = {"阅读记录", "充值中心", "排行榜", "意见反馈"};
        Class<?>[] screens = {ReadHistoryActActivity.class, RechargeAct.class, RankListActActivity.class, FeedBackActActivity.class};
        for (int row = 0; row < screens.length; row++) {
            // Scrolling first and settling is needed because findViewHolderForAdapterPosition
            // returns null for positions that are not laid out.
            list.scrollToPosition(row + 1);
            Tests.settle(100);
            TextView item = (TextView) list.findViewHolderForAdapterPosition(row + 1).itemView;
            assertEquals(titles[row], item.getText().toString());
            item.performClick();
            assertEquals(screens[row].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        ((TBaseTitleBar) activity.findViewById(R.id.fm_titleBar)).getRightBtn().performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
