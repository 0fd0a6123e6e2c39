/*
 * Robolectric tests for the SDK's main activity and its bottom tabs. open() starts it with a
 * reception params extra and waits until the store's column pager has three pages. shown() returns
 * the single visible page among the child fragments of the bottom-tab container, and tap() selects
 * a tab, lets it settle and returns the page that is shown. The tests cover switching tabs and the
 * empty-shelf shortcut back to the store.
 */
package com.lzx.sdk.reader_business.ui.zxreadermain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZXReaderMainActivityTest {

    private static ZXReaderMainActivity open() {
        Tests.server();
        ReceptionParams params = new ReceptionParams();
        params.setSourceType("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZXReaderMainActivity.class)
                .putExtra("params", params).putExtra("pvName", "host");
        // visible() is needed because shown() relies on Fragment.isVisible, which requires the
        // views to be attached.
        ZXReaderMainActivity activity = Robolectric.buildActivity(ZXReaderMainActivity.class, intent).setup().visible().get();
        ViewPager columns = activity.findViewById(R.id.fh_viewpager);
        // The column pager gets its adapter only after the store's columns load, so both a
        // non-null adapter and three pages are awaited.
        Tests.await(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 3);
        return activity;
    }

    /** The one tab page the user sees. */
    private static Fragment shown(ZXReaderMainActivity activity) {
        Fragment bottom = activity.getSupportFragmentManager().findFragmentById(R.id.afa_container);
        Fragment shown = null;
        for (Fragment page : bottom.getChildFragmentManager().getFragments()) {
            if (page.isVisible()) {
                // Fails if more than one tab page is visible, so a hidden page left showing is
                // caught here; the method returns null if none is.
                assertNull(shown);
                shown = page;
            }
        }
        return shown;
    }

    private static Fragment tap(ZXReaderMainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // Tab switches are not immediate, so tap() waits a fixed 200 ms before checking the radio
        // button and the shown page.
        Tests.settle(200);
        assertTrue(((RadioButton) activity.findViewById(tab)).isChecked());
        return shown(activity);
    }

    @Test
    public void bottomTabsSwitchBetweenStoreShelfAndMine() {
        ZXReaderMainActivity activity = open();
        ViewPager columns = activity.findViewById(R.id.fh_viewpager);
        assertEquals("精选", columns.getAdapter().getPageTitle(0));
        assertTrue(shown(activity) instanceof HomeColumFragment);
        Fragment store = shown(activity);
        assertTrue(tap(activity, R.id.fmb_rb_shelf) instanceof BookshelfFragment);
        assertTrue(tap(activity, R.id.fmb_rb_mine) instanceof MineFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fm_tv_userName).getVisibility());
        // Going back to the store tab must show the same fragment instance, so pages are kept
        // across switches rather than recreated.
        assertEquals(store, tap(activity, R.id.fmb_rb_store));
    }

    @Test
    public void addBooksOnAnEmptyShelfSelectsTheStoreTab() {
        ZXReaderMainActivity activity = open();
        tap(activity, R.id.fmb_rb_shelf);
        View addBooks = activity.findViewById(R.id.ll_bookshelf_hint_add_book);
        // On a fresh shelf, the add-books hint is shown once the shelf has loaded as empty.
        Tests.await(() -> addBooks.isShown());
        addBooks.performClick();
        // The store tab is selected as soon as the hint is clicked, while the page switch is
        // checked only after waiting.
        assertTrue(((RadioButton) activity.findViewById(R.id.fmb_rb_store)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.fmb_rb_shelf)).isChecked());
        Tests.settle(200);
        assertTrue(shown(activity) instanceof HomeColumFragment);
    }
}
