/*
 * Drives the host's main screen under Robolectric against the StubServer, checking SDK start-up,
 * the version-update dialog, the push alias and tags, notification handling, the sign-in dialog,
 * the logout broadcast, sharing and the double-back exit. Every test launches the screen through
 * start, which edits the server's static version record by reflection, builds the activity and
 * then runs the main looper until the startup work has been handled. started pops intents from the
 * shadow's queue of started activities until one matches an action or a class name. Because it
 * consumes what it skips, a later lookup only sees intents queued after those already taken.
 */
package com.lzx.basecomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lzx.basecomponent.R;
import com.lzx.basecomponent.component.login.LoginComponentAct;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.LoginListener;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.stubserver.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadMainActivityTest {

    /**
     * Holds the controller of the activity most recently built by start, so the push test can
     * deliver new intents to that same instance.
     */
    private ActivityController<ReadMainActivity> controller;

    /** Launches the host's main screen (1.4.4.0); the server offers 1.5.0 with the type, or nothing for 0. */
    private ReadMainActivity start(int type) throws Exception {
        // The server has to be running before its static data is read below.
        Tests.server();
        // data is a static field, read with get(null); its appVersion JSON object is changed in
        // place, so the app's version request returns the ver and type set here.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Field version = data.get(null).getClass().getDeclaredField("appVersion");
        version.setAccessible(true);
        JsonObject v = (JsonObject) version.get(data.get(null));
        v.addProperty("ver", type == 0 ? "1.4.4.0" : "1.5.0");
        v.addProperty("type", type);
        // Clears the recorded latest dialog, so the await below and any later null check only see
        // a dialog raised by this launch.
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(ReadMainActivity.class).setup();
        // With no dialog to wait for, type 0 idles for 1500 ms of wall time so the startup
        // requests can finish; other types skip this and wait for the dialog instead.
        Tests.settle(type == 0 ? 1500 : 0);
        Tests.await(() -> type == 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        return controller.get();
    }

    /**
     * Reads a private static field of JPushInterface by name, so the test can see the alias and
     * the tag set, which have no getter.
     */
    private static Object jpush(String field) throws Exception {
        Field f = JPushInterface.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The next started activity with this action or class name, skipping others. */
    private static Intent started(ReadMainActivity a, String name) {
        // Each call removes one intent from the queue, and null means the queue is empty.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // && binds tighter than ||, so an intent matches either by its action or by the class
            // name of a non-null component.
            if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void startsTheSdkAndHostsTheRefusedMainFragment() throws Exception {
        ReadMainActivity a = start(0);
        // The SDK's context must be the application itself, not the activity.
        assertSame(RuntimeEnvironment.getApplication(), ReaderSdk.getContext());
        // The exact-class check requires the container to hold a bare Fragment, not one of the
        // SDK's own fragment subclasses.
        Fragment main = a.getSupportFragmentManager().findFragmentById(R.id.afa_container);
        assertEquals(Fragment.class, main.getClass());
        assertFalse(a.openSwipeBack());
    }

    @Test
    public void newerVersionOffersTheUpdateAndInstallsTheApkThroughTheFileProvider() throws Exception {
        // Type 2 offers an optional update: the dialog can be cancelled and has a negative button
        // with the cancel label.
        ReadMainActivity a = start(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Confirming starts the download, and the install intent only appears after background
        // work, so the lookup is retried inside await. The match is kept in a one-element array
        // because a lambda cannot assign a local variable.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] found = new Intent[1];
        Tests.await(() -> (found[0] = started(a, Intent.ACTION_VIEW)) != null);
        Intent install = found[0];
        // The APK must reach the installer as a content URI under the app's FileProvider
        // authority, with read permission granted, not as a file URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lzx.sdk.lkzm01002.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void forcedUpdateExitsOnBackAndCurrentVersionAsksNothing() throws Exception {
        // Type 1 is forced: the dialog cannot be cancelled and its negative button is hidden.
        ReadMainActivity a = start(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A back key on the forced dialog must finish the whole activity instead of only
        // dismissing the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());

        // A second launch offering the same version must raise no dialog at all; start has already
        // cleared the previous one.
        start(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedInUserGetsPushTagsAndAliasAndANotificationOpensItsBlock() throws Exception {
        // Signing in before the launch lets the app register the signature and fetch a uid, and
        // that uid becomes the push alias.
        Tests.signIn("host-push-user");
        ReadMainActivity a = start(2);
        // jpush throws checked exceptions, so the supplier rethrows them as AssertionError. The
        // wait ends once an alias is set and the tag set holds more than two entries.
        Tests.await(() -> {
            try {
                return jpush("alias") != null && ((Set<String>) jpush("TAGS")).size() > 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String uid = LoginHelper.create().getCachedUid();
        assertEquals(uid, jpush("alias"));
        // The tags must include the two fixed values and the uid prefixed with uid_.
        assertTrue(((Set<String>) jpush("TAGS")).containsAll(Arrays.asList("reader", "lkzm11007", "uid_" + uid)));

        NotificationManager manager = a.getSystemService(NotificationManager.class);
        // Notification 7 is posted so the test can later see it removed when a push intent
        // carrying that id is handled.
        manager.notify(7, new Notification());
        Bundle push = new Bundle();
        push.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        // A push bundle with an id but no EXTRA_EXTRA payload must open no detail screen.
        controller.newIntent(new Intent().putExtra("jpush", push));
        assertNull(started(a, NovelDetialActivity.class.getName()));
        // With actionType 1 and actionValue 101, the push must clear the notification and open the
        // novel detail screen with source id 101.
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"actionType\":1,\"actionValue\":\"101\"}");
        controller.newIntent(new Intent().putExtra("jpush", push));
        assertEquals(0, shadowOf(manager).size());
        Intent detail = started(a, NovelDetialActivity.class.getName());
        assertEquals("101", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void emptyTagListFromTheServerLeavesTheScreenRunning() throws Exception {
        // Swaps the server's pushTags list for an empty one by reflection. The finally block
        // restores the saved list, because the static server data is shared with later tests in
        // the same JVM.
        Tests.server();
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Field tags = data.get(null).getClass().getDeclaredField("pushTags");
        tags.setAccessible(true);
        Object saved = tags.get(data.get(null));
        tags.set(data.get(null), new ArrayList<String>());
        try {
            ReadMainActivity a = start(0);
            // quiesce waits until no HTTP call is running, so the empty tag answer has been
            // processed before the test checks that the screen is still alive.
            Tests.quiesce();
            assertFalse(a.isFinishing());
        } finally {
            tags.set(data.get(null), saved);
        }
    }

    @Test
    public void missingPermissionOpensTheSignInAndLogoutDropsTheSignature() throws Exception {
        // Confirming the login dialog must start LoginComponentAct. The dialog is a
        // support-library AlertDialog, which is why it is cast.
        ReadMainActivity a = start(0);
        LoginHelper.create().showLoginDialog(a, null, new LoginListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler posts its work to the main looper, so the looper is idled before the
        // started intent is looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(started(a, LoginComponentAct.class.getName()) != null);

        // A known value is stored first, so the empty string afterwards proves the logout
        // broadcast cleared it; the default "?" would mean the key was removed instead.
        PreferenceUtils.getInstance().putString("lzx.utils_login_signature", "old-signature");
        UserInfoManager.getInstance().sendLogoutBroadcast(a);
        ShadowLooper.idleMainLooper();
        assertEquals("", PreferenceUtils.getInstance().getString("lzx.utils_login_signature", "?"));
    }

    @Test
    public void shareWithoutWeChatToastsAndQqGoesToItsSdk() throws Exception {
        ReadMainActivity a = start(0);
        ShareBean bean = new ShareBean();
        bean.setNovelId("101");
        bean.setNovelName("示例小说");
        bean.setCoverUrl(StubServer.baseUrl() + "/static/cover.png");
        // Share type 201 must show the toast when the app it needs is missing; the broadcast is
        // only delivered once the looper idles.
        SDKShareBroadCastReceiver.sendShareBroad(a, bean, 201);
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package is installed in the shadow package manager, share types 204 and 205 must
        // hand off without any toast. The reset makes a null toast text mean that no toast was
        // shown.
        shadowOf(a.getPackageManager()).installPackage(qq);
        ShadowToast.reset();
        SDKShareBroadCastReceiver.sendShareBroad(a, bean, 204);
        SDKShareBroadCastReceiver.sendShareBroad(a, bean, 205);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        // The first back press only shows a toast. 3100 ms later the window has lapsed, so the
        // second press shows the toast again instead of finishing. The third press comes at once
        // and finishes the activity.
        ReadMainActivity a = start(0);
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
