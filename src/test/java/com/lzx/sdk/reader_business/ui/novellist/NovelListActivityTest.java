/*
 * Opens NovelListActivity for a classify id and a name, and checks its listing, the tap into the
 * detail screen, page appending through refreshView, the end of load-more and the empty hint. open
 * builds the launch intent with jumpToNovelListActivity and starts the activity from it without
 * making it visible. adapter casts the list's adapter to a BaseQuickAdapter of Novel.
 */
package com.lzx.sdk.reader_business.ui.novellist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelListActivityTest {

    private static NovelListActivity open(int classifyId, String name) {
        Tests.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NovelListActivity.jumpToNovelListActivity(Activity.class, caller, classifyId, name);
        // Without visible(), rows are still laid out, and the first test reads and clicks child 0.
        return Robolectric.buildActivity(NovelListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Novel, ?> adapter(NovelListActivity activity) {
        return (BaseQuickAdapter<Novel, ?>) ((RecyclerView) activity.findViewById(R.id.recycler_novel_list)).getAdapter();
    }

    @Test
    public void aClassListsItsNovelsAndATapOpensTheDetail() {
        NovelListActivity activity = open(1, "男频");
        BaseQuickAdapter<Novel, ?> adapter = adapter(activity);
        Tests.await(() -> adapter.getData().size() > 0);
        assertEquals("男频", activity.getTitleBar().getCenterBtn().getText().toString());
        List<String> titles = new ArrayList<>();
        for (Novel novel : adapter.getData()) titles.add(novel.getTitle());
        // The six titles must come in the server's order.
        assertEquals(Arrays.asList("北境长歌", "青石镇异闻", "星河拾遗", "机械之心", "写字楼里的灯", "老街烟火"), titles);

        View row = ((RecyclerView) activity.findViewById(R.id.recycler_novel_list)).getChildAt(0);
        assertEquals("北境长歌", ((TextView) row.findViewById(R.id.tv_item_novel_list_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), next.getComponent().getClassName());
        // The first row's novel id, 103, travels to the detail screen as the sourceId of its
        // params extra.
        assertEquals("103", ((ReceptionParams) next.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void pagesAppendLoadingStopsAfterEmptyPagesAndNoNovelsShowTheHint() {
        NovelListActivity activity = open(1, "男频");
        BaseQuickAdapter<Novel, ?> adapter = adapter(activity);
        Tests.await(() -> adapter.getData().size() == 6);
        List<Novel> page = new ArrayList<>(adapter.getData());
        // refreshView appends rather than replaces: six plus the same six gives 12, with the copy
        // at indexes 6 to 11.
        activity.refreshView(page);
        assertEquals(12, adapter.getData().size());
        assertEquals(page, adapter.getData().subList(6, 12));
        // the next pages come back empty: after four of them the load-more row goes away
        ((RecyclerView) activity.findViewById(R.id.recycler_novel_list)).scrollToPosition(12);
        // An item count of exactly 12 means the load-more row has been removed after the empty
        // pages.
        Tests.await(() -> adapter.getItemCount() == 12);
        // The hint stays hidden because the list still has data.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_novel_list_hint).getVisibility());

        // Classify id 999 yields no novels, so the empty hint must appear with its text.
        TextView hint = open(999, "无").findViewById(R.id.tv_novel_list_hint);
        Tests.await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("暂无，换个内容看看吧~", hint.getText().toString());
    }
}
