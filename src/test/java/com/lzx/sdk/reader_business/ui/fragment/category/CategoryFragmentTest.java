/*
 * Tests the category page and its child list fragment against the stub server, each added to a
 * bare FragmentActivity. It reads the level-one tabs and each tab page's class names, and it
 * checks the level-three screen that a tap opens. It also checks the refresh view for a class with
 * no children and for an id the server rejects. The helpers are package-visible because the
 * offline test reuses host and category.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.fragment.category.categorychild.CategoryChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /** Nothing in the program hosts the category page: a plain activity does. */
    static FragmentActivity host(Fragment fragment) {
        // The activity is set up without being made visible.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow builds the fragment's views before this returns, so findViewById works right
        // away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static CategoryFragment category() {
        ReceptionParams params = new ReceptionParams();
        params.setShowTitleBar(1);
        params.setShowBack(1);
        // Title bar and back are both switched on, with 1 as the on value.
        return CategoryFragment.newInstance(params);
    }

    static List<String> texts(ViewGroup parent, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // With id 0 the children themselves are read. Otherwise each child is searched for
            // that view id, and a child that lacks a matching TextView is skipped.
            View view = id == 0 ? parent.getChildAt(i) : parent.getChildAt(i).findViewById(id);
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    @Test
    public void levelOneTabsListTheirClassesAndATapOpensLevelThree() {
        Tests.server();
        FragmentActivity activity = host(category());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_category_L1)).getChildAt(0);
        // The tab strip is the first child of the tab layout; two children mean the level-one list
        // has arrived.
        Tests.await(() -> tabs.getChildCount() == 2);
        assertEquals(Arrays.asList("男频", "女频"), texts(tabs, 0));
        // The two pages load their classes on their own, so the test waits for both lists before
        // comparing them.
        Tests.await(() -> classes(activity, 0).size() == 3 && classes(activity, 1).size() == 2);
        assertEquals(Arrays.asList("玄幻", "都市", "科幻"), classes(activity, 0));
        assertEquals(Arrays.asList("现代言情", "古代言情"), classes(activity, 1));

        ((ViewGroup) activity.findViewById(R.id.fcc_recyclerView)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("category2Id"));
        assertEquals("玄幻", next.getStringExtra("categoryName"));
    }

    private static List<String> classes(FragmentActivity activity, int tab) {
        // Pages are looked up by the tag that FragmentPagerAdapter gives each page. An empty list
        // is returned until a page and its view exist, so callers can poll.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_category + ":" + tab);
        return page == null || page.getView() == null ? new ArrayList<String>()
                : texts((ViewGroup) page.getView().findViewById(R.id.fcc_recyclerView), R.id.icl2_tv);
    }

    @Test
    public void childWithoutClassesOrWithAnErrorShowsRefreshAndATapRetries() {
        Tests.server();
        // a level-3 class has no children; an unknown id is answered "404"
        for (String classifyId : new String[]{"111", "999"}) {
            // Each run hosts a fresh child fragment. The refresh view shows once the load gives
            // nothing to display.
            View refresh = host(CategoryChildFragment.newInstance(classifyId)).findViewById(R.id.fcc_tv_refresh);
            Tests.await(() -> refresh.getVisibility() == View.VISIBLE);
            refresh.performClick();
            // A tap hides the refresh view and retries, and the same outcome makes it show again.
            assertEquals(View.GONE, refresh.getVisibility());
            Tests.await(() -> refresh.getVisibility() == View.VISIBLE);
        }
    }
}
