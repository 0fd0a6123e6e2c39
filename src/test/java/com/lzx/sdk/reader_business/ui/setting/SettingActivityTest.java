/*
 * Robolectric tests for the settings screen and the screens it opens. open() starts settings the
 * way the mine screen does, visible so that views can be clicked. openRow() taps a row, checks
 * which activity the recorded intent targets and builds that activity from the same intent. The
 * tests cover clearing the cache after confirmation, offering logout only to a signed-in user with
 * its two broadcasts, the about page URL, and the auto-purchase list with its stored toggles.
 */
package com.lzx.sdk.reader_business.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.AboutUsAct;
import com.lzx.sdk.reader_business.ui.setting.autopurchasesetting.AutoPurchaseSettingActivity;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The application context serves as the intent context and as the place where broadcasts are
     * recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings as the mine screen opens it. */
    private Activity open() {
        Tests.server();
        Intent intent = new Intent(app, SettingActivity.class).putExtra("pvName", "MineFragment");
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().visible().get();
    }

    /** Taps a settings row and starts the screen it asks for. */
    private static <T extends Activity> T openRow(Activity settings, int row, Class<T> screen) {
        // The click only records the next intent on the shadow; nothing starts until the test
        // builds that screen itself.
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void clearCacheAsksThenDeletesTheCache() throws IOException {
        // A chapter file under the cache directory gives the size label something to measure and
        // the clear action something to delete.
        File chapter = new File(app.getCacheDir(), "chapters/101.txt");
        chapter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            // 1536 bytes divided by 1024 is 1.5, which the label shows with two decimals as
            // "1.50KB".
            out.write(new byte[1536]);
        }
        Activity activity = open();
        assertEquals("1.50KB", text(activity, R.id.as_tv_cacheSize));
        activity.findViewById(R.id.as_ll_clearCache).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("清除缓存将会删除本地小说源文件哦~", message.getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog must leave the file on disk.
        assertTrue(chapter.exists());
        activity.findViewById(R.id.as_ll_clearCache).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Tests.await(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        // Once the cache is empty, the size label switches to its no-cache text instead of showing
        // a zero size.
        assertEquals("无缓存", text(activity, R.id.as_tv_cacheSize));
        assertFalse(chapter.exists());
    }

    @Test
    public void logOutIsOfferedOnlyToASignedInUserAndBroadcastsTheLogout() {
        Activity guest = open();
        // A fixed wait gives any user lookup time to finish, so that a logout button hidden only
        // because data had not arrived does not pass the check.
        Tests.settle(300);
        assertEquals(View.GONE, guest.findViewById(R.id.btn_logout).getVisibility());

        // After signing in, a newly opened settings screen must reveal the logout button once the
        // user is known.
        Tests.signIn("setting-reader");
        Activity activity = open();
        Tests.await(() -> activity.findViewById(R.id.btn_logout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_logout).performClick();
        // Logging out closes settings and sends both the logout event and the user-info update
        // broadcast.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lzx.reception_event_onuser_logout".equals(i.getAction())));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "broadcast_action_lzxsdk_update_user_info".equals(i.getAction())));
    }

    @Test
    public void aboutShowsTheHostPageForItsVersion() {
        // The about row opens a web page whose URL carries the version as a query parameter.
        AboutUsAct about = openRow(open(), R.id.as_ll_aboutUs, AboutUsAct.class);
        WebView web = about.findViewById(R.id.web_about_us);
        assertEquals("http://doc.vendor-one.example/app_about.html?version=v 1.4.4.0", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void autoPurchaseListsShelfNovelsAndStoresEachToggle() {
        AutoPurchaseSettingActivity empty = openRow(open(), R.id.as_ll_auto_purchase_setting, AutoPurchaseSettingActivity.class);
        RecyclerView list = empty.findViewById(R.id.aas_recyclerView);
        // With no novels stored, the list's first child is an empty view whose first child holds
        // the empty-shelf message.
        assertEquals("书架上还没有小说", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());

        for (long id = 101; id <= 103; id++) {
            Novel novel = new Novel();
            novel.setId(id);
            novel.setTitle("小说" + id);
            // Novel 102 is kept off the shelf, so only 101 and 103 should appear in the list.
            novel.setInBookshelf(id != 102);
            DaoDbHelper.getInstance().getSession().getNovelDao().insertOrReplace(novel);
        }
        AutoPurchaseSettingActivity activity = openRow(open(), R.id.as_ll_auto_purchase_setting, AutoPurchaseSettingActivity.class);
        RecyclerView rows = activity.findViewById(R.id.aas_recyclerView);
        // A fixed wait lets the shelf query fill the list before rows are counted.
        Tests.settle(100);
        assertEquals(2, rows.getChildCount());
        // Rows follow id order here, so row 1 is novel 103.
        assertEquals("小说103", ((TextView) rows.getChildAt(1).findViewById(R.id.iap_tv_novelName)).getText().toString());
        Switch toggle = rows.getChildAt(1).findViewById(R.id.iap_switch);
        toggle.performClick();
        // Each click flips the stored auto-purchase state, which is looked up by the novel id as a
        // string.
        assertTrue(NovelDaoUtils.getsInstance().getAutoPurchaseState("103"));
        toggle.performClick();
        assertFalse(NovelDaoUtils.getsInstance().getAutoPurchaseState("103"));
    }
}
