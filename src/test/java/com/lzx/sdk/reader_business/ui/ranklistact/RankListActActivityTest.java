/*
 * Robolectric tests for the rankings screen, reached the way a menu block with the rankings action
 * reaches it. open() dispatches that block from a blank caller activity, starts the intent the
 * caller recorded, and waits until channel tab 0 shows the default male list. page() finds a
 * channel's fragment through the tag that FragmentPagerAdapter gives each ViewPager page, and
 * ids() and tapType() read and drive the lists inside that page. The tests cover per-channel
 * lists, switching rank types, opening a detail page and reusing a list already fetched.
 */
package com.lzx.sdk.reader_business.ui.ranklistact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankListActActivityTest {

    /**
     * Novel ids that channel tab 0 shows for its first rank type, in the order the stub server
     * returns them; open() waits for this list and the cache test compares against it.
     */
    private static final List<Long> MALE_SALES = Arrays.asList(103L, 102L, 110L, 104L, 101L, 105L);

    /** Opened as a menu's rank action opens it. */
    private static RankListActActivity open() {
        Tests.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MultiBlockBean rank = new MultiBlockBean();
        rank.setActionType(MultiBlockDispatchUtils.ACTION_RANKINGS);
        MultiBlockDispatchUtils.getInstance().dispatch(caller, rank);
        // The dispatch only records an intent on the caller's shadow, so the screen is built from
        // that intent to receive the same extras a real launch would carry.
        RankListActActivity activity = Robolectric.buildActivity(RankListActActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Tests.await(() -> ids(activity, 0).equals(MALE_SALES));
        return activity;
    }

    private static View page(RankListActActivity activity, int channelTab, int id) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // channelTab is the page position; the lookup fails if that page has not been created yet.
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.arl_viewPager + ":" + channelTab).getView();
        return page.findViewById(id);
    }

    private static List<Long> ids(RankListActActivity activity, int channelTab) {
        List<Long> ids = new ArrayList<>();
        RecyclerView list = (RecyclerView) page(activity, channelTab, R.id.recycler_rank_list);
        // Reads the adapter's data rather than the child views, so rows not yet laid out are still
        // counted; every item is expected to be a NovelV2Bean.
        for (Object novel : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) ids.add(((NovelV2Bean) novel).getId());
        return ids;
    }

    private static void tapType(RankListActActivity activity, int channelTab, int type) {
        ((RecyclerView) page(activity, channelTab, R.id.recycler_rank_type)).getChildAt(type).performClick();
    }

    @Test
    public void eachChannelListsItsRankingsByTypeAndATapOpensTheDetail() {
        RankListActActivity activity = open();
        assertEquals("排行榜", activity.getTitleBar().getCenterBtn().getText().toString());
        // The second channel loads its own ranking independently, so it is awaited rather than
        // asserted straight away.
        Tests.await(() -> ids(activity, 1).equals(Arrays.asList(107L, 108L, 106L, 109L)));
        tapType(activity, 0, 2);
        // Tapping rank type index 2 on tab 0 swaps the list to that type's three novels.
        Tests.await(() -> ids(activity, 0).equals(Arrays.asList(103L, 101L, 105L)));

        ((RecyclerView) page(activity, 0, R.id.recycler_rank_list)).getChildAt(1).performClick();
        // Row 1 of the new list is novel 101, so the detail intent must carry "101" as its source
        // id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", ((ReceptionParams) next.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void aFetchedListIsShownAgainFromTheCache() {
        RankListActActivity activity = open();
        tapType(activity, 0, 3);
        // not cached yet: the old list stays until the answer comes
        assertEquals(MALE_SALES, ids(activity, 0));
        // The list for type index 3 only appears once the request completes.
        Tests.await(() -> ids(activity, 0).equals(Arrays.asList(110L, 104L, 102L, 101L, 105L, 103L)));
        tapType(activity, 0, 0);
        // Switching back to type 0 is asserted with no wait, so that list has to come from what
        // was already fetched and not from a new request.
        assertEquals(MALE_SALES, ids(activity, 0));
    }
}
