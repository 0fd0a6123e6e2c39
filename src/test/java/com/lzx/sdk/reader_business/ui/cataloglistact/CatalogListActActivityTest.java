/*
 * Opens the chapter catalog of novel 102 through its jump helper and checks its rows, the sort
 * toggle and the paid marks. open returns only after five chapters are loaded. tap clicks a row
 * and returns the leapPosition from the ReadPageActivity intent it starts. That value stays the
 * chapter's index in ascending order even when the list is shown reversed. post sends EventBus
 * Messages tagged with CatalogListActActivity.EVENT, which the activity treats as purchase
 * notices.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogListActActivityTest {

    /**
     * The uid is passed through to the catalog; an empty string is used when no user is signed in.
     */
    private ActivityController<CatalogListActActivity> open(String uid) {
        Tests.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CatalogListActActivity.jumpToCatalogListActActivity(Activity.class, caller, "102", "青石镇异闻", uid, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<CatalogListActActivity> controller = Robolectric.buildActivity(CatalogListActActivity.class, intent).setup().visible();
        // Waiting for all five chapters means every test starts from the full list.
        Tests.await(() -> adapter(controller.get()).getData().size() == 5);
        return controller;
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity activity) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.sr_recyclerView)).getAdapter();
    }

    /**
     * The short pause lets a re-sort or an event be redrawn first. Only the child views currently
     * laid out are read.
     */
    private static List<String> column(Activity activity, int id) {
        Tests.settle(100);
        RecyclerView list = activity.findViewById(R.id.sr_recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Asserts that the tap opens ReadPageActivity for novel 102. Returns -1 if the intent has no
     * leapPosition.
     */
    private static int tap(Activity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.sr_recyclerView)).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("zxNovelId"));
        return intent.getIntExtra("leapPosition", -1);
    }

    /**
     * obj marks the message for the catalog, what picks the kind of event and arg1 carries a
     * chapter id. In the tests, what 2 with chapter 10204 marks that one chapter bought, and what
     * 1 with 0 marks every remaining chapter bought.
     */
    private static void post(int what, int chapterId) {
        Message message = Message.obtain();
        message.obj = CatalogListActActivity.EVENT;
        message.what = what;
        message.arg1 = chapterId;
        EventBus.getDefault().post(message);
    }

    @Test
    public void listsTheChaptersAndOpensTheTappedOne() {
        CatalogListActActivity activity = open("").get();
        assertEquals("更新中  共5章", ((TextView) activity.findViewById(R.id.ac_tv_count)).getText().toString());
        assertEquals(Arrays.asList("1. 第一章 槐花", "2. 第二章 会说话的铜钱", "3. 第三章 同一个梦", "4. 第四章 石阶", "5. 第五章 城门"),
                column(activity, R.id.ic_tv_chapterName));
        // The second row in ascending order gives leapPosition 1.
        assertEquals(1, tap(activity, 1));
    }

    @Test
    public void reversedOrderOpensTheRightChapterAlsoAfterAResume() {
        ActivityController<CatalogListActActivity> controller = open("");
        CatalogListActActivity activity = controller.get();
        // The sort toggle reverses the list. The top row is then chapter 5, and tapping it gives
        // 4, its ascending index, not its row.
        activity.findViewById(R.id.ac_cb_sort).performClick();
        assertEquals("5. 第五章 城门", column(activity, R.id.ic_tv_chapterName).get(0));
        assertEquals(4, tap(activity, 0));

        // The old data list is kept so the reload after resume can be detected by a change of list
        // object.
        List<?> before = adapter(activity).getData();
        // Pausing and resuming reloads the chapters, and the reversed order must survive the
        // reload.
        controller.pause().resume();
        Tests.await(() -> adapter(activity).getData() != before);
        assertEquals(Arrays.asList("5. 第五章 城门", "4. 第四章 石阶", "3. 第三章 同一个梦", "2. 第二章 会说话的铜钱", "1. 第一章 槐花"),
                column(activity, R.id.ic_tv_chapterName));
        assertEquals(4, tap(activity, 0));
        // The bottom row in reversed order is chapter 1, which maps back to 0.
        assertEquals(0, tap(activity, 4));
    }

    @Test
    public void paidMarksFollowTheServerAndThePurchaseEvents() {
        Tests.signIn("catalog-reader");
        String uid = LoginHelper.create().requestUidSync();
        // Chapter 10203, the third row, is marked bought on the stub server before the catalog
        // opens.
        StubServer.users.get(Long.parseLong(uid)).boughtChapters.add(10203);
        CatalogListActActivity activity = open(uid).get();
        // The first two chapters are free, the bought one is marked, and the last two are still
        // paid.
        assertEquals(Arrays.asList("免费", "免费", "已购买", "付费", "付费"), column(activity, R.id.ic_tv_chapterPay));
        post(2, 10204);
        assertEquals(Arrays.asList("免费", "免费", "已购买", "已购买", "付费"), column(activity, R.id.ic_tv_chapterPay));
        post(1, 0);
        assertEquals(Arrays.asList("免费", "免费", "已购买", "已购买", "已购买"), column(activity, R.id.ic_tv_chapterPay));
    }
}
