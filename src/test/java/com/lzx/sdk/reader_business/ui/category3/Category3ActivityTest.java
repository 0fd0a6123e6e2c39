/*
 * Opens Category3Activity for a second-level category and reads novel titles out of its ViewPager
 * fragments. list finds a tab's fragment by FragmentPagerAdapter's "android:switcher:<pager
 * id>:<position>" tag and returns null until that fragment has a view. titles turns that null into
 * an empty list, so awaits can keep polling. The tests cover switching tabs, opening a detail,
 * re-sorting by hot or newest, and a late answer for the old sort being ignored.
 */
package com.lzx.sdk.reader_business.ui.category3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.fragment.category.categorychild.CategoryChildFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class Category3ActivityTest {

    /**
     * The source class passed to the jump helper is CategoryChildFragment. The activity is set up
     * without being made visible.
     */
    private static Category3Activity open(String category2Id, String name) {
        Tests.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Category3Activity.jumpToCategory3(CategoryChildFragment.class, caller, category2Id, name);
        return Robolectric.buildActivity(Category3Activity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns null while the tab's fragment or its view does not exist yet, so callers must allow
     * for that.
     */
    private static ViewGroup list(Category3Activity activity, int tab) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ac3_viewPager + ":" + tab);
        return page == null || page.getView() == null ? null : (ViewGroup) page.getView().findViewById(R.id.fc3_RecyclerView);
    }

    private static List<String> titles(Category3Activity activity, int tab) {
        List<String> titles = new ArrayList<>();
        ViewGroup list = list(activity, tab);
        // Rows without a title view are skipped, so only novel rows are listed.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_item_novel_list_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void childTabsListTheirNovelsAndATapOpensTheDetail() {
        Category3Activity activity = open("11", "玄幻");
        assertEquals("玄幻", ((TextView) activity.findViewById(R.id.ac3_title)).getText().toString());
        // The tab strip's first child holds one view per child category. There are two here.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ac3_slidingTablayout)).getChildAt(0);
        // Both the tab count and the first tab's list load asynchronously, so they are awaited
        // together.
        Tests.await(() -> tabs.getChildCount() == 2 && titles(activity, 0).equals(Arrays.asList("青石镇异闻")));
        assertEquals("异世大陆", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Clicking the second tab loads that tab's own list, awaited next.
        tabs.getChildAt(1).performClick();
        Tests.await(() -> titles(activity, 1).equals(Arrays.asList("北境长歌")));

        list(activity, 1).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent carries the tapped novel's id 103 in its params.
        assertEquals("103", ((ReceptionParams) next.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void hotAndNewestReloadInTheirOrderAndAShortPageEndsPaging() {
        Category3Activity activity = open("13", "科幻");
        // Hot order puts one novel first and newest order reverses the two, so each reload can be
        // told apart by its order.
        Tests.await(() -> titles(activity, 0).equals(Arrays.asList("星河拾遗", "机械之心")));
        activity.findViewById(R.id.fc3_cb_newest).performClick();
        Tests.await(() -> titles(activity, 0).equals(Arrays.asList("机械之心", "星河拾遗")));
        activity.findViewById(R.id.fc3_cb_hot).performClick();
        Tests.await(() -> titles(activity, 0).equals(Arrays.asList("星河拾遗", "机械之心")));
        // two rows and no load-more row
        assertEquals(2, list(activity, 0).getChildCount());
        // The hot option is disabled once it is the active sort.
        assertFalse(activity.findViewById(R.id.fc3_cb_hot).isEnabled());
    }

    @Test
    public void aLateAnswerForTheOldSortDoesNotReplaceTheNewList() {
        // release holds the first hot-order page request, and answered opens once that held
        // request has its response. Only a selectNovelInfoByClassId request whose JSON body
        // contains "type":0 is held, and only while answered is still closed, so every later
        // request passes straight through.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        OkHttpClient client = RetrofitFactory.getOkHttpClient();
        RetrofitFactory.Builder.create().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // A body is copied into a buffer so its JSON can be read. A request without a body
            // leaves the buffer empty and is never held.
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            boolean hold = chain.request().url().encodedPath().endsWith("selectNovelInfoByClassId")
                    && body.readUtf8().contains("\"type\":0") && answered.getCount() > 0;
            if (!hold) return chain.proceed(chain.request());
            try {
                // The 20-second limit keeps a broken test from hanging. An interrupt is restored
                // before the request goes on.
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The held request still gets a real response from the server, only later than the
            // newest-order one.
            Response response = chain.proceed(chain.request());
            answered.countDown();
            return response;
        }).build()).init();
        try {
            // the first page in hot order is still on its way when the user picks newest
            Category3Activity activity = open("13", "科幻");
            Tests.await(() -> list(activity, 0) != null);
            // Newest is picked while the hot answer is held, and its list shows first.
            activity.findViewById(R.id.fc3_cb_newest).performClick();
            Tests.await(() -> titles(activity, 0).equals(Arrays.asList("机械之心", "星河拾遗")));
            release.countDown();
            // After release, the test waits until the old answer has come back and then pauses so
            // the screen could apply it. The newest list must still be shown.
            Tests.await(() -> answered.getCount() == 0);
            Tests.settle(300);
            assertEquals(Arrays.asList("机械之心", "星河拾遗"), titles(activity, 0));
        } finally {
            // Releasing and restoring the client here run even when an assertion fails, so no held
            // request or wrapped client is left for later tests.
            release.countDown();
            RetrofitFactory.Builder.create().setOkHttpClient(client).init();
        }
    }
}
