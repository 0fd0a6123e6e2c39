/*
 * Robolectric tests for the reading-history screen, backed by the NovelHistoryBean table. Each
 * test starts with that table emptied, seeds visits through visit(), and opens the screen the way
 * the mine menu does, keeping the controller so a test can pause and resume it. titles() lets the
 * main looper run before reading the rendered rows, and answer() clicks a button on the latest
 * alert dialog and then idles the looper so the click's effects land. The tests check newest-first
 * ordering, reloading on resume, clearing only after confirmation, and the empty state.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActActivityTest {

    /**
     * Set by open() so a test can drive the lifecycle; it is null until open() runs.
     */
    private ActivityController<ReadHistoryActActivity> controller;

    @Before
    public void noHistory() {
        Tests.server();
        // Clearing the table before each test means rows from an earlier test cannot change the
        // order or the counts asserted here.
        DaoDbHelper.getInstance().getSession().deleteAll(NovelHistoryBean.class);
    }

    /** Records a visit the way the detail screen does. */
    private static void visit(long id, String title, long time) {
        NovelHistoryBean bean = new NovelHistoryBean();
        // The id and the novel id are the same value, so recording a second visit to one novel
        // replaces its row through insertOrReplace instead of adding another.
        bean.setId(id);
        bean.setNovelId(id);
        bean.setTitle(title);
        bean.setUpdateTime(time);
        DaoDbHelper.getInstance().getSession().insertOrReplace(bean);
    }

    /** Opens the history as the "mine" menu's read-history item does. */
    private ReadHistoryActActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReadHistoryActActivity.jumpToReadHistoryAct(caller.getClass(), caller);
        // visible() attaches the window, which the RecyclerView needs before it lays out rows that
        // titles() can read.
        controller = Robolectric.buildActivity(ReadHistoryActActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible();
        return controller.get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.arh_recyclerView);
    }

    private static List<String> titles(Activity activity) {
        // Idling the main looper for 50 ms gives posted list updates time to run before the
        // rendered children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(activity);
        // Only rows that are currently laid out are counted, which covers every row for the short
        // lists these tests use.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_novel_list_title)).getText().toString());
        }
        return titles;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The dialog's click handler may post its work, so the looper is idled before the test
        // checks the database or the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsNewestFirstAndATapOpensTheDetail() {
        // Update times 2000, 3000 and 1000 should sort as 102, 101, 103 when newest comes first.
        visit(101, "星河拾遗", 2000);
        visit(102, "青石镇异闻", 3000);
        visit(103, "北境长歌", 1000);
        ReadHistoryActActivity activity = open();
        assertEquals(Arrays.asList("青石镇异闻", "星河拾遗", "北境长歌"), titles(activity));
        assertEquals("清空记录", activity.getTitleBar().getRightBtn().getText().toString());

        // Row 1 in that order is novel 101, which is why the detail intent is expected to carry
        // "101".
        list(activity).getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void historyReloadsOnResumeAndClearsAllOnlyWhenConfirmed() {
        visit(101, "星河拾遗", 1000);
        ReadHistoryActActivity activity = open();
        // The visit is added while the screen is paused; the assertion after resume passes only if
        // the list is reloaded on resume.
        controller.pause();
        visit(104, "写字楼里的灯", 2000);
        controller.resume();
        assertEquals(Arrays.asList("写字楼里的灯", "星河拾遗"), titles(activity));

        View clear = activity.getTitleBar().getRightBtn();
        clear.performClick();
        assertEquals("确认清空所有历史纪录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Cancelling must leave both rows in the database and both rows on screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, DaoDbHelper.getInstance().getSession().getNovelHistoryBeanDao().count());
        assertEquals(2, titles(activity).size());

        clear.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DaoDbHelper.getInstance().getSession().getNovelHistoryBeanDao().count());
        assertEquals(0, titles(activity).size());
        assertEquals("已清空历史记录", ShadowToast.getTextOfLatestToast());
        // Once the history is empty, the clear button's text is blanked.
        assertEquals("", activity.getTitleBar().getRightBtn().getText().toString());
        clear.performClick();
        // The latest dialog is still the one already answered, so a second tap that showed no new
        // dialog leaves it not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyHistorySaysSo() {
        ReadHistoryActActivity activity = open();
        // Opening with no history raises a toast, leaves the adapter empty and blanks the clear
        // button.
        assertEquals("暂无阅读历史", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list(activity).getAdapter()).getData().size());
        assertEquals("", activity.getTitleBar().getRightBtn().getText().toString());
        activity.getTitleBar().getRightBtn().performClick();
        // Here no dialog has been shown in this test, so a tap on the blank clear button must not
        // create one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
