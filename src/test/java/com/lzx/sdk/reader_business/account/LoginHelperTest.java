/*
 * Exercises LoginHelper's sign-in flow against the StubServer. A guest gets a missing-permission
 * callback and a login dialog, a signed-in user gets a uid and a balance, and uids are cached per
 * client signature. Answer records the callbacks, and requestUid runs the looper until a uid or an
 * error arrives, returning null on error. receive registers an application receiver that appends
 * matching broadcasts to a live list, which the awaits count. Both tests change the shared
 * signed-in user through Tests.signIn, and uidIsCachedPerSignature puts the previous signature
 * back at its end.
 */
package com.lzx.sdk.reader_business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    /** Records what ClientAuthorizeListener is told. */
    static class Answer implements ClientAuthorizeListener {
        String uid;
        String error;
        boolean missing;

        @Override
        public void onSuccess(String uid) {
            this.uid = uid;
        }

        @Override
        public void onFailed(String errInfo) {
            error = errInfo;
        }

        @Override
        public void onPermissionMissing() {
            missing = true;
        }
    }

    private static String requestUid() {
        Answer answer = new Answer();
        LoginHelper.create().requestUserInfo(answer);
        Tests.await(() -> answer.uid != null || answer.error != null);
        return answer.uid;
    }

    /**
     * The list fills as broadcasts are delivered on the main looper, so callers wait for its size
     * rather than reading it straight away.
     */
    private static List<Intent> receive(String... actions) {
        List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return received;
    }

    @Test
    public void guestIsAskedToSignInThenTheUserGetsItsUidAndBalance() {
        Tests.server();
        List<Intent> events = receive("com.lzx.reception_event_onmissing_permission", "com.lzx.reception_event_onregister_success");
        Answer guest = new Answer();
        LoginHelper.create().requestUserInfo(guest);
        // With no signature the callback runs before any looper idle, so missing is already set
        // here.
        assertTrue(guest.missing);

        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        boolean[] confirmed = {false};
        LoginHelper.create().showLoginDialog(activity, new LoginListener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming must call onConfirm, close the dialog and send one missing-permission
        // broadcast whose extra carries the reason.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tests.await(() -> events.size() == 1);
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
        assertEquals("can't find clientSignature", events.get(0).getStringExtra("extra"));

        // After sign-in, the uid must equal the server's record for that signature, and a
        // register-success broadcast carries the same uid as its extra.
        Tests.signIn("reader-a");
        String uid = requestUid();
        StubServer.User user = StubServer.userBySign("reader-a");
        assertEquals(String.valueOf(user.uid), uid);
        Tests.await(() -> events.size() == 2);
        assertEquals(uid, events.get(1).getStringExtra("extra"));

        // The balance is changed on the server's user record. refreshUserInfo has to fetch it, and
        // the SDK keeps it as the string "300".
        user.balance = 300;
        UserInfoManager.getInstance().refreshUserInfo();
        Tests.await(() -> "300".equals(UserInfoManager.getInstance().getBalance()));

        // Each of the three send calls below must produce one of these actions, so the await
        // expects exactly three broadcasts.
        List<Intent> updates = receive("broadcast_action_lzxsdk_update_user_info",
                "broadcast_action_lzxsdk_update_user_info_onlocal", "com.lzx.reception_event_onuser_logout");
        UserInfoManager.getInstance().sendUpdateBroadcast(activity);
        UserInfoManager.getInstance().sendLocalUpdateBroadcast(activity);
        UserInfoManager.getInstance().sendLogoutBroadcast(activity);
        Tests.await(() -> updates.size() == 3);
    }

    @Test
    public void uidIsCachedPerSignature() {
        // The current signature is saved first because signIn changes static state that other
        // tests share; the last line restores it.
        Tests.server();
        String before = ClientCenter.getUserInfo().getClientSignature();
        Tests.signIn("reader-b");
        String b = requestUid();
        Tests.signIn("reader-c");
        // A signature with no fetched uid yet must give an empty cached uid, not the uid of the
        // previous user.
        assertEquals("", LoginHelper.create().getCachedUid());
        String c = requestUid();
        assertNotEquals(b, c);
        // Switching back to reader-b finds its uid in the cache, and a fresh request agrees with
        // it.
        Tests.signIn("reader-b");
        assertEquals(b, LoginHelper.create().getCachedUid());
        assertEquals(b, requestUid());
        Tests.signIn(before);
    }
}
