/*
 * Drives the store home fragment inside a bare FragmentActivity under Robolectric and checks its
 * column tabs, the block lists of each column, the retry view, the start tab, the title bar
 * colours and the search and back buttons. host builds the ReceptionParams and commits
 * HomeFragment synchronously, and home also waits until the pager reports three pages. column and
 * selectedTabColor then read views out of that pager and the tab strip. The retry test first gets
 * a client from BookStoresFragmentTest.offline and re-initialises RetrofitFactory with it before
 * tapping retry.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragmentTest;
import com.lzx.sdk.reader_business.ui.fragment.home.HomeFragment;
import com.lzx.sdk.reader_business.ui.search.SearchActivity;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeColumFragmentTest {

    /** The store home as ReaderSdk.route hands it to a host screen (RUTE_BOOKSHOP). */
    private static FragmentActivity host(String sourceId) {
        // Runs before the fragment is created, so whatever it sets up is in place before
        // HomeFragment makes its first requests.
        Tests.server();
        ReceptionParams params = new ReceptionParams();
        params.setSourceType("0");
        params.setSourceId(sourceId);
        params.setShowBack(1);
        params.setShowTitleBar(-1);
        params.setShowStatusBar(-1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // activity as soon as host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance(params)).commitNow();
        return activity;
    }

    private static FragmentActivity home(String sourceId) {
        FragmentActivity activity = host(sourceId);
        ViewPager pager = activity.findViewById(R.id.fh_viewpager);
        // Column indexes 0 to 2 are only usable once this three-page condition holds.
        Tests.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return activity;
    }

    private static RecyclerView column(FragmentActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.fh_viewpager);
        // Relies on getItem returning the fragment the pager already attached; a fresh instance
        // would have no view, and getView would return null here.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.fc_recyvleView);
    }

    private static int selectedTabColor(FragmentActivity activity) {
        // The strip's first child holds the tab TextViews, and the one at the pager's current
        // index is the selected tab, whose text colour reflects the title bar state.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fh_hb_SlidingTabLayout)).getChildAt(0);
        int current = ((ViewPager) activity.findViewById(R.id.fh_viewpager)).getCurrentItem();
        return ((TextView) tabs.getChildAt(current)).getCurrentTextColor();
    }

    @Test
    public void storeHomeShowsTheColumnTabsAndEachColumnsBlocks() {
        FragmentActivity activity = home(null);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fh_hb_SlidingTabLayout)).getChildAt(0);
        assertEquals("女生", ((TextView) tabs.getChildAt(2)).getText().toString());
        RecyclerView first = column(activity, 0);
        // The first column is expected to bind seven block rows before the topic title below can
        // be read.
        Tests.await(() -> first.getAdapter().getItemCount() == 7);
        assertEquals("主编力荐", ((TextView) activity.findViewById(R.id.tv_item_type1_topic_title)).getText().toString());
        // A tab click moves the pager synchronously, which the next assertion reads right away.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.fh_viewpager)).getCurrentItem());
        RecyclerView second = column(activity, 1);
        Tests.await(() -> second.getAdapter() != null && second.getAdapter().getItemCount() == 4);
        // Loading the home is also expected to fill the region table and stamp the region time
        // preference; 0, the default passed in, would mean no stamp was written.
        Tests.await(() -> DaoDbHelper.getInstance().getSession().getRegionBeanDao().count() > 0);
        assertTrue(PreferenceUtils.getInstance().getLong("lzx.utils_region_data_time", 0L) > 0);
    }

    @Test
    public void failedColumnsShowRetryAndATapLoadsTheTabs() {
        OkHttpClient client = BookStoresFragmentTest.offline();
        FragmentActivity activity = host(null);
        View retry = activity.findViewById(R.id.ve_rootView);
        // With the client from offline in place, the column request fails and the retry view
        // shows.
        Tests.await(() -> retry.getVisibility() == View.VISIBLE);
        RetrofitFactory.Builder.create().setOkHttpClient(client).init();
        retry.performClick();
        ViewPager pager = activity.findViewById(R.id.fh_viewpager);
        Tests.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Once the three tabs have loaded, the retry view is gone again.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void sourceIdPicksTheStartTabWhenItNamesAnotherColumn() {
        // The two arrays are paired: "2", "1" and "0" start on tabs 2, 1 and 0, while "3", "-1"
        // and "girls" all fall back to tab 0, so only values naming an existing column move the
        // start tab.
        String[] sourceIds = {"2", "1", "0", "3", "-1", "girls"};
        int[] tabs = {2, 1, 0, 0, 0, 0};
        for (int i = 0; i < sourceIds.length; i++) {
            // Each iteration builds a new host activity, so one run's selected tab cannot carry
            // over into the next.
            ViewPager pager = home(sourceIds[i]).findViewById(R.id.fh_viewpager);
            // The sourceId is the assertion message, so a failure names the case that broke.
            assertEquals(sourceIds[i], tabs[i], pager.getCurrentItem());
        }
    }

    @Test
    public void titleBarTurnsPlainWhenTheColumnScrollsDownAndBack() {
        FragmentActivity activity = home(null);
        int white = activity.getResources().getColor(R.color.skin_textClor_ligth);
        assertEquals(white, selectedTabColor(activity));
        RecyclerView list = column(activity, 0);
        Tests.await(() -> list.getAdapter().getItemCount() == 7);
        // After 300 pixels the selected tab is still light. After 600 pixels in total it turns
        // dark and the title layout gets the title bar colour, so the switch point lies between
        // those two offsets.
        list.scrollBy(0, 300);
        assertEquals(white, selectedTabColor(activity));
        list.scrollBy(0, 300);
        assertEquals(activity.getResources().getColor(R.color.skin_textClor_dark), selectedTabColor(activity));
        ViewGroup title = activity.findViewById(R.id.fh_hb_titleLayout);
        assertEquals(activity.getResources().getColor(R.color.skin_title_bar_bg), ((ColorDrawable) title.getBackground()).getColor());
        // Scrolling back 500 leaves a net offset of 100, below the switch point, so the light
        // colour returns.
        list.scrollBy(0, -500);
        assertEquals(white, selectedTabColor(activity));
    }

    @Test
    public void searchOpensSearchAndBackLeavesTheHost() {
        FragmentActivity activity = home(null);
        activity.findViewById(R.id.fh_btn_hb_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The back button is shown because host passes showBack 1, and tapping it finishes the
        // host activity itself.
        activity.findViewById(R.id.fh_btn_hb_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
