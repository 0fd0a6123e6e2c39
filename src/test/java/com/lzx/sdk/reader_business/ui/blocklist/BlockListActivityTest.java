/*
 * Opens BlockListActivity the way another screen would, through its jump helper called from a bare
 * activity, and then builds the activity from the intent it started. The paging test wraps the
 * shared Retrofit OkHttp client with an interceptor that records the page parameter of each
 * block-novels request. It then scrolls to the end to trigger more loads and expects paging to
 * stop after four empty answers for page 4, with ten novels kept. The other test checks the hint
 * shown for an unknown block.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.Novel;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {

    /**
     * Starts the stub server, calls the jump helper from a plain activity, and builds the target
     * from the intent that call started, so the extras come from the helper itself.
     */
    private static BlockListActivity open(String blockId, String title, int defaultBlock) {
        Tests.server();
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BlockListActivity.jumpToBlocklListActivity(store.getClass(), store, blockId, title, defaultBlock);
        return Robolectric.buildActivity(BlockListActivity.class, shadowOf(store).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void loadsPageAfterPageAndStopsAfterFourEmptyPages() {
        // The interceptor adds entries on the HTTP threads while the test thread reads the list,
        // hence a copy-on-write list.
        List<String> pages = new CopyOnWriteArrayList<>();
        OkHttpClient client = RetrofitFactory.getOkHttpClient();
        // init installs the wrapped client for later Retrofit calls. The interceptor only records
        // the page and passes the request on unchanged.
        RetrofitFactory.Builder.create().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("block-novels")) {
                pages.add(chain.request().url().queryParameter("page"));
            }
            return chain.proceed(chain.request());
        }).build()).init();
        BlockListActivity activity = open("1006", "猜你喜欢", 1);
        RecyclerView list = activity.findViewById(R.id.recycler_novel_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Each poll scrolls to the last item to trigger a load-more. Three requests cover pages 1
        // to 3. Seven requests add four for page 4, because an empty page is asked for again
        // instead of advancing, and after the fourth empty answer no further load is made.
        for (int requests : new int[]{3, 7}) {
            Tests.await(() -> {
                list.scrollToPosition(adapter.getItemCount() - 1);
                return pages.size() >= requests;
            });
        }
        // The pause gives any further request time to appear, so the exact list below shows that
        // none came.
        Tests.settle(500);
        // The plain client is put back before asserting, so the recording interceptor does not
        // stay on for the next test.
        RetrofitFactory.Builder.create().setOkHttpClient(client).init();
        assertEquals(Arrays.asList("1", "2", "3", "4", "4", "4", "4"), pages);
        assertEquals(10, adapter.getData().size());
        // The item count matches the data size, so no load-more row is left in the adapter.
        assertEquals(10, adapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_novel_list_hint).getVisibility());
        Novel first = (Novel) adapter.getItem(0);
        list.scrollToPosition(0);
        // Scrolling back and pausing gives position 0 a view holder before it is clicked.
        Tests.settle(200);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_rootLayout).performClick();
        ReceptionParams params = shadowOf(activity).getNextStartedActivity().getParcelableExtra("params");
        // Tapping the first novel starts an activity whose params carry that novel's id as a
        // string.
        assertEquals(String.valueOf(first.getId()), params.getSourceId());
    }

    @Test
    public void anUnknownBlockShowsTheHint() {
        // Block id 999 is not known to the stub server, so the hint is expected in place of a
        // list.
        BlockListActivity activity = open("999", "无", 0);
        View hint = activity.findViewById(R.id.tv_novel_list_hint);
        Tests.await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("暂无，换个内容看看吧~", ((TextView) hint).getText().toString());
    }
}
