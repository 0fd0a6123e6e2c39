/*
 * Checks that the category page recovers from a first load that fails because no server is running
 * yet.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server starts only after the first request failed, so this class has one method. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentOfflineTest {

    @Test
    public void failedLoadShowsRefreshAndATapLoadsTheTabs() {
        // No server has been started at this point, so the first request fails and the refresh
        // view appears.
        FragmentActivity activity = CategoryFragmentTest.host(CategoryFragmentTest.category());
        View refresh = activity.findViewById(R.id.ll_refresh);
        Tests.await(() -> refresh.getVisibility() == View.VISIBLE);
        // The server starts only now, so the tap's reload is the first request that can succeed.
        Tests.server();
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_category_L1)).getChildAt(0);
        // The tab strip is the first child of the tab layout, and two tabs mean the retry loaded
        // the level-one categories.
        Tests.await(() -> tabs.getChildCount() == 2);
        // The refresh view stays hidden once the load has succeeded.
        assertEquals(View.GONE, refresh.getVisibility());
    }
}
