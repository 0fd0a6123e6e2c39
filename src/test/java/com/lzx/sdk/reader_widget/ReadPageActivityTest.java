/*
 * End-to-end tests of the reading screen under Robolectric. Each test opens ReadPageActivity
 * through Tests.openReader, drives it with synthetic touches, clicks and dialog buttons, and then
 * checks the PageLoader, the views, the settings, the DAO tables and a share receiver. Static
 * helpers turn gestures into MotionEvents on the PageView, wait for the loader to reach a chapter,
 * and find rows in the catalogue and bookmark fragments; ReaderAdTest reuses loader, tap and
 * tapOn. The @Before settings and the short screen set by open produce the page counts the
 * assertions expect. Settings live in the ReadSettingManager singleton, so the settings test
 * switches night mode and keep-screen-on back off at its end itself.
 */
package com.lzx.sdk.reader_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.db.reader_main.gen.BookMarkBeanDao;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.ui.ReadSettingAct;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.cache.ChapterCacheUtils;
import com.lzx.sdk.reader_widget.event.BookMarkBean;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.sdk.reader_widget.utils.ReadSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadPageActivityTest {

    /**
     * The application whose popup windows and registered receivers the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void largestFont() {
        // Runs before every test, so a font or line space changed by an earlier test never alters
        // page counts; full screen is reset because the settings test turns it on.
        ReadSettingManager.getInstance().setFontSize(30);
        ReadSettingManager.getInstance().setLineSpace(25);
        ReadSettingManager.getInstance().setFullScreen(false);
    }

    /** With the largest font the settings offer, a chapter takes two pages of a short screen. */
    private static ActivityController<ReadPageActivity> open(String novelId, int chapter) {
        // The qualifier must be set before openReader creates the activity; the paid-chapter test
        // calls openReader directly and so gets the default height.
        RuntimeEnvironment.setQualifiers("h240dp");
        return Tests.openReader(novelId, chapter);
    }

    static PageLoader loader(Activity reader) {
        // Reads the loader from the view each time, so the helper works for any reader instance,
        // including a reopened one.
        return ((PageView) reader.findViewById(R.id.arp_pageView)).getPageLoader(false);
    }

    private static void touch(Activity reader, int action, float x) {
        PageView page = reader.findViewById(R.id.arp_pageView);
        // x is a fraction of the width, so 0.9 lands in the right third and 0.1 in the left; y is
        // always the vertical middle, and both event times are 0.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * page.getWidth(), page.getHeight() / 2f, 0));
    }

    /** A tap at a fraction of the page's width: left third back, right third on, middle the menu. */
    static void tap(Activity reader, float x) {
        touch(reader, MotionEvent.ACTION_DOWN, x);
        touch(reader, MotionEvent.ACTION_UP, x);
        // Lets 600 ms of scheduled work run so that a caller reads the loader only after the tap
        // has taken effect.
        Tests.settle(600);
    }

    /** A tap on the middle of an area the loader drew. */
    static void tapOn(Activity reader, RectF area) {
        PageView page = reader.findViewById(R.id.arp_pageView);
        // Unlike tap this does not settle, so callers await the effect themselves.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
    }

    private static void await(PageLoader loader, int chapter) {
        // Requires both the chapter index and page status 2; checking the index alone could pass
        // before the status changes.
        Tests.await(() -> loader.getChapter() == chapter && loader.getPageStatus() == 2);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int pages(Activity reader) {
        // The seek bar's max is the last page index, so a max of 2 means three pages.
        return ((SeekBar) reader.findViewById(R.id.arp_sk_ChaptersProgress)).getMax() + 1;
    }

    private static void openDrawerTab(Activity reader, int tab) {
        reader.findViewById(R.id.arp_tv_category).performClick();
        ((ViewPager) reader.findViewById(R.id.arp_viewPager)).setCurrentItem(tab);
        Tests.settle(600);
    }

    private static RecyclerView list(ReadPageActivity reader, Class<? extends Fragment> tab) {
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            // Searches all attached fragments by type and throws an AssertionError naming the
            // class if none matches.
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.fsr_recyclerView);
        }
        throw new AssertionError(tab);
    }

    private static View row(ReadPageActivity reader, Class<? extends Fragment> tab, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position off screen fails here.
        return list(reader, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensAtTheCoverPagesThroughTheChaptersAndReopensWhereLeft() throws Exception {
        // Chapter -1 opens where the book was last left; with no history the loader starts at the
        // first chapter, page 0, and the same call below reopens at the saved place.
        ActivityController<ReadPageActivity> controller = open("101", -1);
        ReadPageActivity reader = controller.get();
        PageLoader loader = loader(reader);
        // The first chapter's text is already in its cache file by the time setup returns.
        String cached = new String(Files.readAllBytes(ChapterCacheUtils.getChapterFile("101", "第一章 旧日志").toPath()), StandardCharsets.UTF_8);
        assertTrue(cached.startsWith("空间站的灯只剩下一半还亮着"));
        assertEquals("第一章 旧日志", loader.getChapterName());
        assertEquals(0, loader.getPos());
        assertEquals(3, pages(reader));

        // Two right taps go from page 0 to page 2, the last of three; a third crosses into chapter
        // 1, which has two pages.
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        assertEquals(2, loader.getPos());
        assertEquals("3/3", text(reader, R.id.arp_tv_pageProgress_tip));
        tap(reader, 0.9f);
        await(loader, 1);
        assertEquals("第二章 坐标", loader.getChapterName());
        assertEquals(2, pages(reader));
        // Right, left, right on chapter 1 ends on page 1; the tip shows the position plus 1 over
        // the page count, so it reads 2/2.
        tap(reader, 0.9f);
        tap(reader, 0.1f);
        tap(reader, 0.9f);
        assertEquals(1, loader.getPos());
        assertEquals("2/2", text(reader, R.id.arp_tv_pageProgress_tip));

        // After the full pause, stop and destroy, a new reader opened with -1 comes back to
        // chapter 1, page 1.
        controller.pause().stop().destroy();
        PageLoader reopened = loader(open("101", -1).get());
        assertEquals(1, reopened.getChapter());
        assertEquals(1, reopened.getPos());
    }

    @Test
    public void turnsByLeapSwipeSeekBarButtonsAndCatalogue() {
        // Book 106 is opened at chapter 1, its last chapter, so the next-chapter button only
        // toasts.
        ReadPageActivity reader = open("106", 1).get();
        PageLoader loader = loader(reader);
        assertEquals(1, loader.getChapter());
        assertEquals(0, loader.getPos());
        reader.findViewById(R.id.arp_tv_nextChapter).performClick();
        assertEquals("已经是最后一章啦~", ShadowToast.getTextOfLatestToast());

        SeekBar seekBar = reader.findViewById(R.id.arp_sk_ChaptersProgress);
        // Setting the progress alone does not turn the page; the listener's onStopTrackingTouch
        // call is what moves the loader to page 1.
        seekBar.setProgress(1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(1, loader.getPos());
        assertEquals("2/2", text(reader, R.id.arp_tv_pageProgress_tip));
        // A drag from 0.2 to 0.8 of the width is a rightward swipe, which turns back from page 1
        // to page 0.
        touch(reader, MotionEvent.ACTION_DOWN, 0.2f);
        touch(reader, MotionEvent.ACTION_MOVE, 0.5f);
        touch(reader, MotionEvent.ACTION_UP, 0.8f);
        Tests.settle(600);
        assertEquals(0, loader.getPos());

        openDrawerTab(reader, 0);
        // Catalogue rows show the 1-based chapter number followed by the chapter name.
        TextView first = row(reader, CatalogFragment.class, 0).findViewById(R.id.ic_tv_chapterName);
        assertEquals("1. 第一章 借书卡", first.getText().toString());
        // Clicking the first row loads chapter 0; previous then only toasts because no earlier
        // chapter exists, and next returns to chapter 1 at page 0.
        row(reader, CatalogFragment.class, 0).performClick();
        await(loader, 0);
        reader.findViewById(R.id.arp_tv_previousChapter).performClick();
        assertEquals("已经是第一章啦~", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.arp_tv_nextChapter).performClick();
        await(loader, 1);
        assertEquals(0, loader.getPos());
    }

    @Test
    public void settingsApplyAtOnceAndAgainOnTheNextOpen() {
        ReadSettingManager settings = ReadSettingManager.getInstance();
        ActivityController<ReadPageActivity> controller = open("109", 1);
        ReadPageActivity reader = controller.get();
        PageLoader loader = loader(reader);
        // One right tap puts the reader on page 1 before any setting changes.
        tap(reader, 0.9f);
        assertEquals(1, loader.getPos());
        reader.findViewById(R.id.arp_tv_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Four presses take the size from 30 to 22, so each press lowers it by 2, and the chapter
        // drops from three pages to two.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.drs_btn_font_minus).performClick();
        assertEquals(22, settings.getFontSize());
        assertEquals(2, pages(reader));
        // With a line space of 2 the chapter fits on one page, and the position falls back to 0
        // because page 1 no longer exists.
        dialog.findViewById(R.id.drs_rb_line_space_0).performClick();
        assertEquals(2, settings.getLineSpace());
        assertEquals(1, pages(reader));
        assertEquals(0, loader.getPos());
        dialog.findViewById(R.id.drs_rb_color_3).performClick();
        dialog.findViewById(R.id.drs_rb_page_mode_2).performClick();
        assertEquals(3, settings.getColorStyle());
        assertEquals(2, settings.getPageMode());

        // Turning night mode on changes the button's label, which is checked again after
        // reopening.
        reader.findViewById(R.id.arp_tv_nightMode).performClick();
        assertTrue(settings.isNightMode());
        assertEquals("日间", text(reader, R.id.arp_tv_nightMode));
        reader.findViewById(R.id.arp_tv_TxtSetting).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadSettingAct.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the recorded intent while the reader is still alive;
        // keep-screen-on reaches the reader's window at once, but full screen only takes effect on
        // the next open.
        ReadSettingAct settingAct = Robolectric.buildActivity(ReadSettingAct.class, intent).setup().get();
        ((Switch) settingAct.findViewById(R.id.ars_sw_keep_screen_on)).performClick();
        ((Switch) settingAct.findViewById(R.id.ars_sw_full_screen)).performClick();
        int flags = reader.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On reopen the stored settings reach the window flags, the night-mode label, the one-page
        // layout and the checked radio buttons.
        controller.pause().stop().destroy();
        ReadPageActivity again = open("109", 1).get();
        flags = again.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("日间", text(again, R.id.arp_tv_nightMode));
        assertEquals(1, pages(again));
        again.findViewById(R.id.arp_tv_option).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) next.findViewById(R.id.drs_rb_line_space_0)).isChecked());
        assertTrue(((RadioButton) next.findViewById(R.id.drs_rb_color_3)).isChecked());
        assertTrue(((RadioButton) next.findViewById(R.id.drs_rb_page_mode_2)).isChecked());
        // Reset by hand because @Before restores only font, line space and full screen; color
        // style and page mode stay as this test left them.
        settings.setNightMode(false);
        settings.setKeepScreenOn(false);
    }

    @Test
    public void bookmarksAreAddedListedOpenedAndDeleted() {
        BookMarkBeanDao marks = DaoDbHelper.getInstance().getSession().getBookMarkBeanDao();
        // ids above 127, which Long identity would not match
        for (int i = 0; i < 128; i++) marks.insert(new BookMarkBean());
        // From the start of book 105, a right tap reaches page 1 and a middle tap shows the menus
        // that hold the bookmark button.
        ActivityController<ReadPageActivity> controller = open("105", -1);
        ReadPageActivity reader = controller.get();
        tap(reader, 0.9f);
        tap(reader, 0.5f);
        RadioButton add = reader.findViewById(R.id.arp_rb_bookMark);
        assertTrue(add.isEnabled());
        // Adding disables the button; exactly one row is then stored for book 105, with the
        // chapter's title line and chapter position 0.
        add.performClick();
        assertFalse(add.isEnabled());
        List<BookMarkBean> saved = marks.queryBuilder().where(BookMarkBeanDao.Properties.BookId.eq("105")).list();
        assertEquals(1, saved.size());
        assertEquals("第一章 欠条", saved.get(0).getTopLineContent());
        assertEquals(0, saved.get(0).getChapterPosition());
        controller.pause().stop().destroy();

        // After reopening at chapter 1, clicking the saved mark goes back to chapter 0, page 1,
        // where the mark was made.
        reader = open("105", 1).get();
        PageLoader loader = loader(reader);
        openDrawerTab(reader, 1);
        assertEquals("第一章 欠条", ((TextView) row(reader, BookMarkFragment.class, 0).findViewById(R.id.ib_tv_content)).getText().toString());
        row(reader, BookMarkFragment.class, 0).performClick();
        await(loader, 0);
        assertEquals(1, loader.getPos());

        // The more button opens a popup list whose first item deletes the mark; afterwards both
        // the DAO rows and the drawer list are empty.
        reader.findViewById(R.id.arp_rb_more).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("删除书签", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        assertEquals("已删除书签", ShadowToast.getTextOfLatestToast());
        assertTrue(marks.queryBuilder().where(BookMarkBeanDao.Properties.BookId.eq("105")).list().isEmpty());
        assertEquals(0, list(reader, BookMarkFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void paidChapterShowsTheBuyPanelAndAsksAGuestToLogIn() {
        // Opened without open(), so the default screen height applies, and no sign-in is made
        // before tapping buy.
        ReadPageActivity reader = Tests.openReader("110", -1).get();
        PageLoader loader = loader(reader);
        reader.findViewById(R.id.arp_tv_nextChapter).performClick();
        await(loader, 1);
        // Chapter 1 of book 110 is paid at 30, and every buy area is drawn with a non-empty rect.
        assertTrue(loader.isPaidChapter());
        assertEquals("30", loader.getChapterPrice());
        assertFalse(loader.getBatchBuyRect().isEmpty());
        assertFalse(loader.getAutoBuyRect().isEmpty());
        tapOn(reader, loader.getSingleBuyRect());
        // The prompt does not appear in the same step as the tap, so the test polls for it.
        Tests.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您还未登录，请先登录后享受更多权益", message.getText().toString());
    }

    @Test
    public void guideMenusShareAndShelfOnLeaving() {
        // With this preference set, the reader shows the guide overlay on open; one click hides
        // it, and the next book opened shows none.
        PreferenceUtils.getInstance().putBoolean("lzx.utils_first_reading", true);
        List<ShareBean> shared = new ArrayList<>();
        // Collects each ShareBean delivered to the share action, so the test can read what the
        // reader sent.
        app.registerReceiver(new SDKShareBroadCastReceiver() {
            @Override
            public void shareHandler(ShareBean shareBean, int way) {
                shared.add(shareBean);
            }
        }, new IntentFilter(SDKShareBroadCastReceiver.ACTION));
        ReadPageActivity reader = open("102", 1).get();
        View guide = reader.findViewById(R.id.ar_rl_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        tap(reader, 0.5f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.arp_rl_top_menu).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.arp_ll_bottom_menu).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.arp_tv_add_bookshelf).getVisibility());
        reader.findViewById(R.id.arp_rb_share).performClick();
        // The share dialog's option is found by its tag and clicked; the broadcast arrives later,
        // so the test awaits it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("204").performClick();
        Tests.await(() -> !shared.isEmpty());
        assertEquals("102", shared.get(0).getNovelId());
        assertEquals("第二章 会说话的铜钱", shared.get(0).getChapterName());
        tap(reader, 0.5f);
        assertEquals(View.GONE, reader.findViewById(R.id.arp_rl_top_menu).getVisibility());

        // Back asks whether to add the book to the shelf; the positive button finishes the
        // activity and marks novel 102 as on the shelf, while book 104, added by its button,
        // finishes on back with no prompt.
        reader.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tests.await(reader::isFinishing);
        assertTrue(DaoDbHelper.getInstance().getSession().getNovelDao().load(102L).getInBookshelf());

        ReadPageActivity other = open("104", -1).get();
        assertEquals(View.GONE, other.findViewById(R.id.ar_rl_guide).getVisibility());
        other.findViewById(R.id.arp_tv_add_bookshelf).performClick();
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        assertTrue(DaoDbHelper.getInstance().getSession().getNovelDao().load(104L).getInBookshelf());
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aNeighbourChapterThatCannotBeReadLeavesTheCurrentOneAsItWas() {
        // A folder where a chapter's text belongs counts as cached, but it cannot be paged.
        assertTrue(ChapterCacheUtils.getChapterFile("108", "第二章 断剑").mkdirs());
        // With a folder taking the next chapter's cache path, moving forward from chapter 0 stays
        // on chapter 0, and paging inside it still works.
        PageLoader loader = loader(open("108", 0).get());
        loader.nextChapterIndex();
        assertEquals(0, loader.getChapter());
        loader.setCurrentPage(1);
        assertEquals(1, loader.getPos());

        // The same check in the other direction: with chapter 0 of book 106 blocked, moving back
        // from chapter 1 keeps chapter 1.
        assertTrue(ChapterCacheUtils.getChapterFile("106", "第一章 借书卡").mkdirs());
        loader = loader(open("106", 1).get());
        loader.prevChapterIndex();
        assertEquals(1, loader.getChapter());
        loader.setCurrentPage(1);
        assertEquals(1, loader.getPos());
    }

    @Test
    public void goingBackWhileTheFollowingChapterPreloadsKeepsTheChapterLeftAsTheNextOne() {
        ReadPageActivity reader = open("101", 0).get();
        PageLoader loader = loader(reader);
        // The reader moves to chapter 1 and waits there, and quiesce lets background work finish
        // before going back to chapter 0.
        loader.nextChapterIndex();
        await(loader, 1);
        Tests.quiesce();
        loader.prevChapterIndex();
        // on the second chapter again the third one preloads; going back at once leaves it running
        loader.nextChapterIndex();
        loader.prevChapterIndex();
        // After settling, one more step forward must land on chapter 1 and no further; the new
        // bookmark's top line confirms that the pages shown are chapter 1's.
        Tests.settle(500);
        loader.nextChapterIndex();
        assertEquals(1, loader.getChapter());
        reader.findViewById(R.id.arp_rb_bookMark).performClick();
        List<BookMarkBean> marks = DaoDbHelper.getInstance().getSession().getBookMarkBeanDao().queryBuilder()
                .where(BookMarkBeanDao.Properties.BookId.eq("101")).list();
        // Reads the last stored row for book 101, the mark just added.
        assertEquals("第二章 坐标", marks.get(marks.size() - 1).getTopLineContent());
    }
}
