/*
 * Robolectric tests for the search screen. open() builds it directly and waits for the five
 * hot-keyword rows. search() types a keyword and taps the search button, titles() reads the
 * rendered result rows, and history() reads the history adapter's data as SearchHistory names. The
 * tests cover reaching search from the store title bar, refusing a blank keyword, and keeping
 * keyword history newest first, without duplicates, with single entries removable by long click.
 */
package com.lzx.sdk.reader_business.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open() {
        Tests.server();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // Waiting for exactly five hot rows ensures the hot list request has finished before a
        // test taps one.
        Tests.await(() -> list(activity, R.id.asr_rv_hot).getChildCount() == 5);
        return activity;
    }

    private static RecyclerView list(SearchActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.asr_et_keyword)).setText(keyword);
        // The keyword has to be set before the tap, because the search button reads the text field
        // when it is clicked.
        activity.findViewById(R.id.asr_tv_search).performClick();
    }

    private static List<String> titles(SearchActivity activity) {
        List<String> titles = new ArrayList<>();
        // Only child views laid out in the result list are read, so the list must be visible and
        // already populated.
        RecyclerView result = list(activity, R.id.asr_rv_result);
        for (int i = 0; i < result.getChildCount(); i++) {
            titles.add(((TextView) result.getChildAt(i).findViewById(R.id.tv_item_novel_list_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> history(SearchActivity activity) {
        List<String> words = new ArrayList<>();
        // History is read from adapter data, not views, so it stays readable while the history
        // list is hidden behind results.
        for (Object item : ((BaseQuickAdapter<?, ?>) list(activity, R.id.asr_rv_history).getAdapter()).getData()) {
            words.add(((SearchHistory) item).getName());
        }
        return words;
    }

    @Test
    public void searchFromTheStoreTitleBarListsMatchesAndATapOpensTheDetail() {
        Tests.server();
        ReceptionParams params = new ReceptionParams();
        // The main screen is configured with the title bar and back button shown so that the
        // store's search button is present to tap.
        params.setReceptionType(LZXReadSDKRute.RUTE_MAIN_ACTIVITY);
        params.setShowTitleBar(1);
        params.setShowBack(1);
        params.setShowStatusBar(1);
        params.setShowSearch(-1);
        params.setSourceType("0");
        ZXReaderMainActivity main = Robolectric.buildActivity(ZXReaderMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZXReaderMainActivity.class).putExtra("params", params)).setup().get();
        // Tapping the title-bar search only records an intent, so the search screen is then built
        // from that intent.
        main.findViewById(R.id.fh_btn_hb_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, next).setup().get();

        search(activity, "林叙白");
        Tests.await(() -> titles(activity).equals(Arrays.asList("星河拾遗", "机械之心")));
        // The keyword just searched must be at the top of the history.
        assertEquals("林叙白", history(activity).get(0));
        // The first result is novel 101, so the detail intent must carry "101".
        list(activity, R.id.asr_rv_result).getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", ((ReceptionParams) next.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchActivity activity = open();
        int words = history(activity).size();
        // A keyword of two spaces is refused, so it is presumably trimmed before the emptiness
        // check.
        search(activity, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(activity, R.id.asr_rv_result).getVisibility());
        // A refused keyword must not be added to the history.
        assertEquals(words, history(activity).size());
    }

    @Test
    public void historyIsNewestFirstOnceEachAndClearedOneByOne() {
        SearchActivity activity = open();
        // Tapping hot keyword index 2 runs a search that lists a single novel.
        list(activity, R.id.asr_rv_hot).getChildAt(2).performClick();
        Tests.await(() -> titles(activity).equals(Arrays.asList("长安小食记")));
        search(activity, "江湖");
        // This keyword lists nothing the test can read, so the test waits for the hint view to
        // appear instead of a result list.
        Tests.await(() -> activity.findViewById(R.id.asr_tv_hint).getVisibility() == View.VISIBLE);
        search(activity, "长安");
        Tests.await(() -> titles(activity).equals(Arrays.asList("长安小食记")));
        // The second search for "长安" moves it to the front, with "江湖" behind it.
        assertEquals(Arrays.asList("长安", "江湖"), history(activity).subList(0, 2));
        // Searching a keyword again must leave exactly one entry for it.
        assertEquals(1, history(activity).stream().filter("长安"::equals).count());

        // Going back from results shows the history list again; the wait makes sure every history
        // entry has a rendered row before one is long-clicked.
        activity.onBackPressed();
        Tests.await(() -> list(activity, R.id.asr_rv_history).getChildCount() == history(activity).size());
        // A long click on the first row removes that keyword, so the next-newest word moves up to
        // index 0.
        list(activity, R.id.asr_rv_history).getChildAt(0).performLongClick();
        assertEquals("江湖", history(activity).get(0));
        assertFalse(history(activity).contains("长安"));
    }
}
