/*
 * Exercises the bookshelf fragment inside CommonFragmentAct against the local database and the
 * stub server. Each test clears the novel and cached-book tables, shelves books directly through
 * the DAO, and opens the shelf. It then reads the grid adapter and its laid-out cells. Every
 * activity it starts is kept in a list so that close() can tear them all down. The tests cover
 * ordering, opening the reader or detail, edit mode, deletion, recommendations for an empty shelf,
 * reloads and the title-bar options.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.adapter.BookshelfAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.search.SearchActivity;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.sdk.reader_widget.event.CollBookBean;
import com.lzx.sdk.reader_widget.manager.CollBookManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity start() built, destroyed in order after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Strings received from the default EventBus, filled only while the test is registered.
     */
    private final List<String> events = new ArrayList<>();
    private Activity caller;
    private Activity activity;

    /**
     * Registered only by the empty-shelf test, which needs to see the bookstore-jump event.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void emptyShelf() {
        Tests.server();
        caller = start(Activity.class, null);
        DaoDbHelper.getInstance().getSession().getNovelDao().deleteAll();
        DaoDbHelper.getInstance().getSession().getCollBookBeanDao().deleteAll();
    }

    @After
    public void close() {
        // Background work is settled first, so that nothing finishes against a destroyed activity.
        Tests.quiesce();
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        // Only one test registers, so the check keeps unregistering from running for the others.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** Adds a book the way the detail screen's "加入书架" does. */
    private static void shelve(long id, String title, long readTime) {
        Novel novel = new Novel();
        novel.setId(id);
        // Id and novelId are set to the same value, so load(101L) in the delete test finds the
        // book and the reader receives "101" as its novel id.
        novel.setNovelId(id);
        novel.setTitle(title);
        novel.setInBookshelf(true);
        // The shelf sorts by this value, largest first.
        novel.setReadTime(readTime);
        DaoDbHelper.getInstance().getSession().getNovelDao().insert(novel);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    /** The shelf as NovelDetialActivity's "查看书架" opens it. */
    private void openShelf() {
        CommonFragmentAct.jumpToCommonFragmentAct(caller, LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
        // Opens the shelf from the intent the caller actually fired, with whatever params
        // jumpToCommonFragmentAct put in it.
        activity = start(CommonFragmentAct.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Each value is passed straight into ReceptionParams; the last test shows 1 and -1 turning the
     * left button and the title bar on and off.
     */
    private void openShelf(int showTitleBar, int showBack, int showSearch) {
        ReceptionParams params = new ReceptionParams();
        params.setReceptionType(LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
        params.setShowTitleBar(showTitleBar);
        params.setShowBack(showBack);
        params.setShowSearch(showSearch);
        activity = start(CommonFragmentAct.class, new Intent(app, CommonFragmentAct.class).putExtra("params", params));
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recycler_bookshelf);
    }

    private BookshelfAdapter adapter() {
        return (BookshelfAdapter) grid().getAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Novel novel : adapter().getData()) titles.add(novel.getTitle());
        return titles;
    }

    /** The book cell at a data position (the header takes adapter position 0), as laid out now. */
    private View cell(int position) {
        // Lets pending layout run for 50 ms so the view holder exists. The +1 skips the header
        // row, and the title check fails fast if a cell is bound to the wrong book.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View cell = grid().findViewHolderForAdapterPosition(position + 1).itemView;
        assertEquals(adapter().getData().get(position).getTitle(), ((TextView) cell.findViewById(R.id.ib_tv_title)).getText().toString());
        return cell;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Checks every sign of edit mode at once: the adapter flag, the title button label, the bottom
     * bar, the checkmark overlay on the first cell, and a select-all box reset to unchecked "全选".
     */
    private void assertEditing(boolean editing) {
        assertEquals(editing, adapter().isEditMode());
        assertEquals(editing ? "取消" : "编辑", text(R.id.fb_titleBar_rightBtn));
        assertEquals(editing ? View.VISIBLE : View.GONE, visibility(R.id.ll_bookshelf_bottom_bar));
        assertEquals(editing ? View.VISIBLE : View.GONE, cell(0).findViewById(R.id.rl_checkStatus).getVisibility());
        assertEquals("全选", text(R.id.rb_bookshelf_select));
        assertFalse(((CheckBox) activity.findViewById(R.id.rb_bookshelf_select)).isChecked());
    }

    /**
     * Fails unless the activity's next started intent targets the given screen class, then returns
     * that intent.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void shelfListsBooksNewestReadFirstAndATapOpensTheReader() {
        shelve(101, "星河拾遗", 1000);
        shelve(102, "青石镇异闻", 3000);
        shelve(103, "北境长歌", 2000);
        openShelf();
        // Read times 3000, 2000 and 1000 give this order, so the newest read comes first.
        assertEquals(Arrays.asList("青石镇异闻", "北境长歌", "星河拾遗"), titles());
        assertEquals(View.GONE, visibility(R.id.ll_bookshelf_hint_add));
        assertEquals("编辑", text(R.id.fb_titleBar_rightBtn));

        // Data position 1 is "北境长歌", id 103, which is the id the reader receives below.
        cell(1).performClick();
        Intent reader = next(activity, ReadPageActivity.class);
        assertEquals("103", reader.getStringExtra("zxNovelId"));
        assertEquals(-1, reader.getIntExtra("leapPosition", 0));
        assertEquals("BookshelfFragment", reader.getStringExtra("pvName"));
    }

    @Test
    public void emptyShelfShowsTheHintAndSixRecommendationsThatOpenTheDetail() {
        // Registered before the shelf opens so the event from the add-book hint is captured.
        EventBus.getDefault().register(this);
        openShelf();
        // With nothing shelved, the adapter fills only when the recommendations arrive from the
        // server.
        Tests.await(() -> adapter().getData().size() > 0);
        assertEquals(6, adapter().getData().size());
        assertEquals(View.VISIBLE, visibility(R.id.ll_bookshelf_hint_add));
        assertEquals(View.VISIBLE, visibility(R.id.tv_bookshelf_recommend));
        assertEquals(View.GONE, visibility(R.id.fb_titleBar_rightBtn));

        // A long press on a recommendation is not handled and does not enter edit mode.
        assertFalse(cell(2).performLongClick());
        assertFalse(adapter().isEditMode());
        cell(2).performClick();
        ReceptionParams params = next(activity, NovelDetialActivity.class).getParcelableExtra("params");
        // A recommendation opens the detail screen rather than the reader, with the book id as its
        // source id.
        assertEquals(String.valueOf(adapter().getData().get(2).getId()), params.getSourceId());

        activity.findViewById(R.id.ll_bookshelf_hint_add_book).performClick();
        assertTrue(events.contains("lzxsdk_select_page_bookstore"));
    }

    @Test
    public void editModeSelectsSelectsAllDeletesAndLeavesWithTheRightLabels() {
        // Read times put ids 101, 102 and 103 at data positions 0, 1 and 2.
        shelve(101, "星河拾遗", 3000);
        shelve(102, "青石镇异闻", 2000);
        shelve(103, "北境长歌", 1000);
        CollBookBean cached = new CollBookBean();
        cached.set_id("101");
        // A cached reader copy of book 101, so the test can check that deletion also removes it.
        CollBookManager.getInstance().saveCollBook(cached);
        openShelf();
        View edit = activity.findViewById(R.id.fb_titleBar_rightBtn);
        CheckBox selectAll = activity.findViewById(R.id.rb_bookshelf_select);

        edit.performClick();
        assertEditing(true);
        // In edit mode a tap selects instead of opening. Here 101 is selected, and since not all
        // three books are selected the label stays "全选".
        cell(0).performClick();
        assertEquals(1, adapter().getSelectedNovels().size());
        assertEquals("全选", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals(3, adapter().getSelectedNovels().size());
        assertEquals("取消全选", selectAll.getText().toString());
        // Deselecting 103 after select-all leaves 101 and 102 selected. The box becomes unchecked
        // and relabelled, so the delete below removes exactly those two.
        cell(2).performClick();
        assertEquals("全选", selectAll.getText().toString());
        assertFalse(selectAll.isChecked());

        activity.findViewById(R.id.rb_bookshelf_delete).performClick();
        assertEquals(Arrays.asList("北境长歌"), titles());
        assertEditing(false);
        assertNull(DaoDbHelper.getInstance().getSession().getNovelDao().load(101L));
        assertNull(DaoDbHelper.getInstance().getSession().getNovelDao().load(102L));
        assertNotNull(DaoDbHelper.getInstance().getSession().getNovelDao().load(103L));
        assertNull(CollBookManager.getInstance().getCollBook("101"));
    }

    @Test
    public void editModeEntersByLongPressAndLeavesByFinishBackOrTheTitleButton() {
        shelve(101, "星河拾遗", 1000);
        openShelf();
        // Unlike a recommendation, a shelved book's long press is handled and enters edit mode.
        assertTrue(cell(0).performLongClick());
        assertEditing(true);
        // Delete with nothing selected does nothing, and edit mode stays on.
        activity.findViewById(R.id.rb_bookshelf_delete).performClick();
        assertEditing(true);
        activity.findViewById(R.id.rb_bookshelf_select).performClick();
        // Finish leaves edit mode without deleting the selected book, which is still in cell 0
        // below.
        activity.findViewById(R.id.rb_bookshelf_finish).performClick();
        assertEditing(false);

        cell(0).performLongClick();
        activity.findViewById(R.id.rb_bookshelf_select).performClick();
        // The back key is consumed to leave edit mode instead of closing the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEditing(false);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.fb_titleBar_rightBtn).performClick();
        assertEditing(true);
        cell(0).performClick();
        // The title button also leaves edit mode without deleting, even with a book selected.
        activity.findViewById(R.id.fb_titleBar_rightBtn).performClick();
        assertEditing(false);
        assertEquals(1, titles().size());
        cell(0).performClick();
        assertEquals("101", next(activity, ReadPageActivity.class).getStringExtra("zxNovelId"));

        cell(0).performLongClick();
        activity.findViewById(R.id.rb_bookshelf_select).performClick();
        activity.findViewById(R.id.rb_bookshelf_delete).performClick();
        // Deleting the only book empties the shelf, so the fragment fetches the six
        // recommendations and hides the edit button.
        Tests.await(() -> adapter().getData().size() == 6);
        assertEditing(false);
        assertEquals(View.VISIBLE, visibility(R.id.ll_bookshelf_hint_add));
        assertEquals(View.GONE, visibility(R.id.fb_titleBar_rightBtn));
    }

    @Test
    public void deletingEveryBookEmptiesTheGridUntilTheRecommendationsArrive() {
        shelve(101, "星河拾遗", 1000);
        openShelf();
        cell(0).performLongClick();
        activity.findViewById(R.id.rb_bookshelf_select).performClick();
        activity.findViewById(R.id.rb_bookshelf_delete).performClick();
        // The hint shows and the grid is empty at once, before the recommendations arrive.
        assertEquals(View.VISIBLE, visibility(R.id.ll_bookshelf_hint_add));
        assertTrue(titles().isEmpty());
        Tests.await(() -> adapter().getData().size() == 6);
    }

    @Test
    public void shelfReloadsWhenTheDetailScreenAddsABookAndWhenTheReaderCloses() {
        shelve(101, "星河拾遗", 1000);
        openShelf();
        // Adds book 104 through the real detail screen, whose button is ready only once its data
        // has loaded.
        NovelDetialActivity.jumpToNovelDetialActivity(getClass(), caller, "104");
        Activity detail = start(NovelDetialActivity.class, shadowOf(caller).getNextStartedActivity());
        TextView add = detail.findViewById(R.id.btn_novel_detial_add_to_bookshelf);
        Tests.await(() -> "加入书架".equals(add.getText().toString()) && add.isEnabled());
        add.performClick();
        // The shelf, still open, lists the new book first without being reopened.
        assertEquals(Arrays.asList("写字楼里的灯", "星河拾遗"), titles());

        cell(1).performClick();
        // Opening 星河拾遗 in the reader and then closing the reader moves that book back to the
        // front.
        Robolectric.buildActivity(ReadPageActivity.class, next(activity, ReadPageActivity.class)).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("星河拾遗", "写字楼里的灯"), titles());
    }

    @Test
    public void leftButtonFollowsShowBackAndShowSearch() {
        // Show-search without show-back turns the left button into a search button that opens
        // search and leaves the shelf open.
        openShelf(1, -1, 1);
        assertEquals("搜索", text(R.id.btn_bookshelf_back));
        activity.findViewById(R.id.btn_bookshelf_back).performClick();
        next(activity, SearchActivity.class);
        assertFalse(activity.isFinishing());

        openShelf(-1, -1, -1);
        // With all three off, the left button keeps its space but is invisible, and the title bar
        // is gone.
        assertEquals(View.INVISIBLE, visibility(R.id.btn_bookshelf_back));
        assertEquals(View.GONE, visibility(R.id.fb_titleBar));

        openShelf(1, 1, -1);
        activity.findViewById(R.id.btn_bookshelf_back).performClick();
        // Show-back makes the same button close the shelf.
        assertTrue(activity.isFinishing());
    }
}
