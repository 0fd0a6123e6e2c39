package com.lzx.sdk.reader_business.ui.noveldetial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.ui.allofcomments.AllofCommentsActivity;
import com.lzx.sdk.reader_business.ui.publishcomment.PublishCommentActivity;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelDetialActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent only while this instance is registered with EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    private NovelDetialActivity open(String novelId) {
        Tests.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The test class is passed as the source class, and the resulting intent is captured from
        // the caller so the detail screen starts with real extras.
        NovelDetialActivity.jumpToNovelDetialActivity(getClass(), caller, novelId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        NovelDetialActivity activity = Robolectric.buildActivity(NovelDetialActivity.class, intent).setup().visible().get();
        RadioButton title = activity.findViewById(R.id.hnd_title);
        // Both conditions matter: the title text shows the detail has loaded, and non-empty data
        // shows the recommendations have arrived.
        Tests.await(() -> title.getText().length() > 0 && adapter(activity).getData().size() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(NovelDetialActivity activity) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.and_recyclerview)).getAdapter();
    }

    private static Intent startedReader(NovelDetialActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every reader entry must launch ReadPageActivity; the intent is returned so callers can
        // check its extras.
        assertEquals(ReadPageActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertIcon(Context context, int mipmap, RadioButton button) {
        // Drawable instances differ between calls, so equality of constant states is what shows
        // both come from the same mipmap.
        assertEquals(context.getResources().getDrawable(mipmap).getConstantState(), button.getButtonDrawable().getConstantState());
    }

    @Test
    public void showsTheNovelAndItsRecommendations() {
        NovelDetialActivity activity = open("101");
        View root = activity.getWindow().getDecorView();
        assertEquals("星河拾遗", text(root, R.id.tv_novel_detial_title));
        assertEquals("林叙白", text(root, R.id.tv_novel_detial_author));
        assertEquals("38.6万字", text(root, R.id.tv_novel_detial_count));
        assertTrue(text(root, R.id.tv_novel_detial_intro).startsWith("维修工陆远"));
        assertEquals("第三章 空白处", text(root, R.id.tv_novel_detial_latest_chapter));
        assertEquals("共3章", text(root, R.id.tv_novel_detial_chapterCount));
        assertEquals("8.7分", text(root, R.id.hnd_tv_score));
        // Opening the detail also stores a history row keyed by the novel id.
        assertNotNull(DaoDbHelper.getInstance().getSession().load(NovelHistoryBean.class, 101L));

        BaseQuickAdapter<?, ?> adapter = adapter(activity);
        assertEquals(6, adapter.getData().size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.hnd_ll_recommend).getVisibility());
        RecyclerView list = activity.findViewById(R.id.and_recyclerview);
        // The recommendations may include the novel being shown; when item 0 is 101 itself, index
        // 1 is picked so the click leads to a different novel.
        int index = ((Novel) adapter.getItem(0)).getId() == 101L ? 1 : 0;
        Novel picked = (Novel) adapter.getItem(index);
        // Data index i sits at adapter position i + 1, one past the leading position.
        list.scrollToPosition(index + 1);
        Tests.settle(200);
        list.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        RadioButton title = activity.findViewById(R.id.hnd_title);
        // The click reloads the same activity in place, so the title RadioButton changes to the
        // picked novel's title.
        Tests.await(() -> picked.getTitle().equals(title.getText().toString()));
    }

    @Test
    public void changeRecommendShowsAnotherSixOfTheCachedList() {
        NovelDetialActivity activity = open("104");
        BaseQuickAdapter<?, ?> adapter = adapter(activity);
        View change = activity.findViewById(R.id.hnd_tv_change_recommend);
        List<?> first = new ArrayList<>(adapter.getData());
        boolean changed = false;
        // The change button picks from a cached list, so up to 30 clicks are allowed for the six
        // to differ. Each click must still give six distinct novels.
        for (int i = 0; i < 30 && !changed; i++) {
            change.performClick();
            assertEquals(6, new HashSet<>(adapter.getData()).size());
            changed = !first.equals(adapter.getData());
        }
        assertTrue(changed);
    }

    @Test
    public void collectAsksAGuestToLogInAndFollowsTheServerOnceSignedIn() {
        open("102").findViewById(R.id.hnd_collection).performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，请先登录后享受更多权益", text(login.getWindow().getDecorView(), android.R.id.message));
        // The positive button sends the missing-permission broadcast instead of opening any
        // screen.
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tests.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                intent -> "com.lzx.reception_event_onmissing_permission".equals(intent.getAction())));

        Tests.signIn("detail-collector");
        NovelDetialActivity activity = open("102");
        RadioButton collect = activity.findViewById(R.id.hnd_collection);
        collect.performClick();
        // Awaiting clickability waits out the collect request before the server state and toast
        // are read.
        Tests.await(collect::isClickable);
        assertTrue(StubServer.userBySign("detail-collector").collects.contains(102L));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertIcon(activity, R.mipmap.lzxsdk_ic_collected_light, collect);
        // A second, fresh detail instance also shows the collected icon, so the state is read back
        // when a detail opens, not just kept on the first button.
        NovelDetialActivity again = open("102");
        assertIcon(again, R.mipmap.lzxsdk_ic_collected_light, (RadioButton) again.findViewById(R.id.hnd_collection));

        // Clicking the first activity's button again toggles the collect off on the server.
        collect.performClick();
        Tests.await(collect::isClickable);
        assertFalse(StubServer.userBySign("detail-collector").collects.contains(102L));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertIcon(activity, R.mipmap.lzxsdk_ic_collection_light, collect);
    }

    @Test
    public void addToShelfStoresTheNovelAndDisablesTheButton() {
        NovelDetialActivity activity = open("105");
        Button add = activity.findViewById(R.id.btn_novel_detial_add_to_bookshelf);
        assertEquals("加入书架", add.getText().toString());
        // Registration wraps only the click, so the event must be posted during performClick
        // itself to be recorded.
        EventBus.getDefault().register(this);
        add.performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(DaoDbHelper.getInstance().getSession().getNovelDao().load(105L).getInBookshelf());
        assertTrue(events.contains("BookshelfFragment.event_refresh_bookshelf"));
        assertEquals("已添加书架", add.getText().toString());
        // After adding, the button reads as added and is disabled so the novel cannot be added
        // twice.
        assertFalse(add.isEnabled());
    }

    @Test
    public void addToShelfTakesInANovelAlreadyStoredOffTheShelf() {
        Tests.server();
        Novel stored = new Novel();
        stored.setId(107L);
        stored.setTitle("长安小食记");
        // A Novel row 107 already exists with only id and title set, so the add must update a
        // stored row rather than insert a new one.
        DaoDbHelper.getInstance().getSession().getNovelDao().insert(stored);
        NovelDetialActivity activity = open("107");
        Button add = activity.findViewById(R.id.btn_novel_detial_add_to_bookshelf);
        assertEquals("加入书架", add.getText().toString());
        add.performClick();
        assertTrue(DaoDbHelper.getInstance().getSession().getNovelDao().load(107L).getInBookshelf());
        assertEquals("已添加书架", add.getText().toString());
    }

    @Test
    public void readNowAndLatestChapterOpenTheReader() {
        NovelDetialActivity activity = open("103");
        Intent read = startedReader(activity, R.id.btn_novel_detial_read_now);
        assertEquals("103", read.getStringExtra("zxNovelId"));
        // Read-now passes -1 as leapPosition, while the latest-chapter entry passes 2, the
        // zero-based index of the last of the three chapters.
        assertEquals(-1, read.getIntExtra("leapPosition", 0));
        Intent latest = startedReader(activity, R.id.hnd_ll_lastest_chapter);
        assertEquals("103", latest.getStringExtra("zxNovelId"));
        assertEquals(2, latest.getIntExtra("leapPosition", 0));
    }

    @Test
    public void shareSendsTheChosenPlatformToTheHost() {
        List<ShareBean> beans = new ArrayList<>();
        List<Integer> ways = new ArrayList<>();
        // The receiver is registered on the application with the share ACTION, matching how a host
        // would listen for share requests.
        app.registerReceiver(new SDKShareBroadCastReceiver() {
            @Override
            public void shareHandler(ShareBean shareBean, int way) {
                beans.add(shareBean);
                ways.add(way);
            }
        }, new IntentFilter(SDKShareBroadCastReceiver.ACTION));
        open("101").findViewById(R.id.hnd_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The share option is found by its tag; "204" is the way value the receiver then gets.
        dialog.getWindow().getDecorView().findViewWithTag("204").performClick();
        assertFalse(dialog.isShowing());
        Tests.await(() -> !beans.isEmpty());
        assertEquals(Integer.valueOf(204), ways.get(0));
        assertEquals("101", beans.get(0).getNovelId());
        assertEquals("星河拾遗", beans.get(0).getNovelName());
        assertEquals("第一章 旧日志", beans.get(0).getChapterName());
        // The sign starts with the novel id and the first chapter's id, 10101.
        assertTrue(beans.get(0).getSign().startsWith("?novelId=101&chapterId=10101&"));
        assertFalse(beans.get(0).getUid().isEmpty());
        assertEquals("正在分享...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyrightOpensTheSourcePage() {
        open("101").findViewById(R.id.tv_copyright).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String source = StubServer.baseUrl() + "/html/copyright.html";
        assertTrue(dialog.isShowing());
        assertEquals(source, text(dialog.getWindow().getDecorView(), R.id.dcw_tv_source));
        WebView page = dialog.findViewById(R.id.dcw_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(source + "?novelId=101&title="));
    }

    @Test
    public void aWrittenCommentShowsUnderAllCommentsAndAnEmptyOneIsRefused() {
        NovelDetialActivity detail = open("106");
        detail.findViewById(R.id.hnd_tv_checkAllComment).performClick();
        // The controller is kept so the comment list can later be paused and resumed to reload.
        ActivityController<AllofCommentsActivity> all = Robolectric.buildActivity(AllofCommentsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible();
        assertEquals(View.VISIBLE, all.get().findViewById(R.id.aac_tv_empty).getVisibility());

        detail.findViewById(R.id.hnd_tv_createNewComment).performClick();
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Publishing empty text only toasts and keeps the publish screen open.
        publish.findViewById(R.id.apc_tv_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        ((EditText) publish.findViewById(R.id.apc_et_content)).setText("城门那一章写得真好");
        publish.findViewById(R.id.apc_tv_publish).performClick();
        assertTrue(publish.isFinishing());

        // Pause then resume makes the list reload, so the new comment replaces the empty hint.
        all.pause().resume();
        Tests.settle(100);
        assertEquals(View.GONE, all.get().findViewById(R.id.aac_tv_empty).getVisibility());
        assertEquals("城门那一章写得真好", text(all.get().getWindow().getDecorView(), R.id.icf_tv_content));
    }
}
