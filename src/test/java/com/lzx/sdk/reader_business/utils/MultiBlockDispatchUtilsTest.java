/*
 * Drives MultiBlockDispatchUtils with one MultiBlockBean per action type and checks which screen
 * each type opens and which extras it carries, using Robolectric's record of started activities.
 * The dispatch helper builds a bean, dispatches it against one shared FragmentActivity and pops
 * the next started intent, so each call consumes one recorded start. The test therefore dispatches
 * in sequence and asserts after each call. Type 2 shows a CpWebDialog instead of starting a
 * screen, and after type 8 no started activity is left to pop.
 */
package com.lzx.sdk.reader_business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.dialog.CpWebDialog;
import com.lzx.sdk.reader_business.ui.feedbackact.FeedBackActActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.novellist.NovelListActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.lzx.sdk.reader_business.ui.readhistoryact.ReadHistoryActActivity;
import com.lzx.sdk.reader_widget.ReadPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MultiBlockDispatchUtilsTest {

    /**
     * Every dispatch in this instance uses this activity as its context, so started intents
     * collect on its shadow until they are popped.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Returns the popped intent so callers can check its extras; getNextStartedActivity gives null
     * when nothing was started, and reading its component then fails the test.
     */
    private Intent dispatch(int actionType, String value, Class<?> screen) {
        MultiBlockBean bean = new MultiBlockBean();
        bean.setActionType(actionType);
        bean.setActionValue(value);
        // Every bean gets a title because type 5 passes it on as categoryName, which is checked
        // below.
        bean.setTitle("标题");
        MultiBlockDispatchUtils.getInstance().dispatch(activity, bean);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachActionTypeOpensTheScreenItNames() {
        // Its return value serves further down as the base of the page address used for types 2
        // and 8.
        Tests.server();
        Intent detail = dispatch(1, "103", NovelDetialActivity.class);
        assertEquals("103", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
        assertEquals("103", dispatch(9, "103", ReadPageActivity.class).getStringExtra("zxNovelId"));
        Intent category = dispatch(5, "11", Category3Activity.class);
        assertEquals("11", category.getStringExtra("category2Id"));
        assertEquals("标题", category.getStringExtra("categoryName"));
        // The string action value "11" comes back from type 6 as the int extra 11; the default of
        // 0 would show that the extra is missing.
        assertEquals(11, dispatch(6, "11", NovelListActivity.class).getIntExtra("classIfyId", 0));
        dispatch(7, "1", RankListActActivity.class);
        assertEquals("1003", dispatch(10, "1003", BlockListActivity.class).getStringExtra("blockId"));
        dispatch(11, "", ReadHistoryActActivity.class);
        dispatch(12, "", FeedBackActActivity.class);
        ReceptionParams shelf = dispatch(13, "", CommonFragmentAct.class).getParcelableExtra("params");
        assertEquals(LZXReadSDKRute.RUTE_BOOKSHELF_ACT, shelf.getReceptionType());
        dispatch(14, "", RechargeAct.class);

        // A fresh bean without a title covers the two types that take an address rather than an
        // id.
        MultiBlockBean page = new MultiBlockBean();
        page.setActionType(2);
        page.setActionValue(Tests.server() + "/html/activity.html");
        MultiBlockDispatchUtils.getInstance().dispatch(activity, page);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CpWebDialog);
        // The same bean is reused with only its type changed.
        page.setActionType(8);
        MultiBlockDispatchUtils.getInstance().dispatch(activity, page);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
