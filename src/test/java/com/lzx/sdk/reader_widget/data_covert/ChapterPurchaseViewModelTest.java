/*
 * Covers buying paid chapters from the reader: single purchases, the BuyNovelDialog for several
 * chapters or a whole book, per-book auto-buy, input clamping in the dialog, and a chapter text
 * lost in transfer. openPaid signs a user in, opens the reader one chapter before the paid one,
 * sets the stub user's balance and turns forward, so each test starts on a paid chapter with its
 * buy areas drawn. Results are checked against StubServer's per-user records of bought chapters,
 * bought novels and balance, and against the pay label in the catalogue.
 */
package com.lzx.sdk.reader_widget.data_covert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;
import com.lzx.sdk.reader_widget.CatalogFragment;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.lzx.sdk.reader_widget.cache.ChapterCacheUtils;
import com.lzx.sdk.reader_widget.dialog.BuyNovelDialog;
import com.lzx.sdk.reader_widget.page.PageLoader;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.stubserver.StubServer;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class ChapterPurchaseViewModelTest {

    private static PageLoader loader(Activity reader) {
        return ((PageView) reader.findViewById(R.id.arp_pageView)).getPageLoader(false);
    }

    /** The user, signed in with this balance, turns from the chapter before to the paid one. */
    private static ActivityController<ReadPageActivity> openPaid(String user, String novelId, int paidChapter, int balance) {
        Tests.signIn(user);
        ActivityController<ReadPageActivity> controller = Tests.openReader(novelId, paidChapter - 1);
        // The balance is set after opening but before turning, so it is in place by the time any
        // buy area is tapped.
        StubServer.userBySign(user).balance = balance;
        controller.get().findViewById(R.id.arp_tv_nextChapter).performClick();
        PageLoader loader = loader(controller.get());
        Tests.await(() -> loader.getChapter() == paidChapter && loader.getPageStatus() == 2);
        assertTrue(loader.isPaidChapter());
        return controller;
    }

    private static void tapOn(Activity reader, RectF area) {
        PageView page = reader.findViewById(R.id.arp_pageView);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
    }

    private static void awaitText(PageLoader loader, int chapter) {
        // A purchase shows here as the chapter no longer being paid once its status reaches 2.
        Tests.await(() -> loader.getChapter() == chapter && loader.getPageStatus() == 2 && !loader.isPaidChapter());
    }

    /** What the catalogue row of the chapter says: 免费, 付费 or 已购买. */
    private static String catalogue(ReadPageActivity reader, int chapter) {
        // Lets the catalogue update before the row is read; the row position equals the chapter
        // index.
        Tests.settle(100);
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CatalogFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.fsr_recyclerView);
                return ((TextView) list.findViewHolderForAdapterPosition(chapter).itemView.findViewById(R.id.ic_tv_chapterPay)).getText().toString();
            }
        }
        throw new AssertionError();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buysOneChapterWhenTheBalanceIsEnoughElseAsksForARecharge() {
        ReadPageActivity reader = openPaid("buyer-one", "104", 1, 10).get();
        PageLoader loader = loader(reader);
        // Chapter 1 of book 104 costs 25 against a balance of 10, so the first tap only toasts and
        // starts RechargeAct, and nothing is bought.
        assertEquals("25", loader.getChapterPrice());
        tapOn(reader, loader.getSingleBuyRect());
        Tests.await(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RechargeAct.class.getName(), nextStarted(reader));
        assertTrue(StubServer.userBySign("buyer-one").boughtChapters.isEmpty());

        // With 100 the same tap buys chapter id 10402 and leaves 100 − 25 = 75; the purchase also
        // puts the book on the shelf.
        StubServer.userBySign("buyer-one").balance = 100;
        tapOn(reader, loader.getSingleBuyRect());
        awaitText(loader, 1);
        assertEquals(new HashSet<>(Arrays.asList(10402)), StubServer.userBySign("buyer-one").boughtChapters);
        assertEquals(75, StubServer.userBySign("buyer-one").balance);
        assertEquals("已购买", catalogue(reader, 1));
        assertTrue(DaoDbHelper.getInstance().getSession().getNovelDao().load(104L).getInBookshelf());
    }

    @Test
    public void buyNovelDialogBuysChaptersOrTheWholeBookAtTheServersPrices() {
        ReadPageActivity reader = openPaid("buyer-batch", "102", 2, 100).get();
        PageLoader loader = loader(reader);
        tapOn(reader, loader.getBatchBuyRect());
        Tests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on one chapter at 30.
        Tests.await(() -> text(dialog, R.id.tv_buy_novel_actual_price).equals("实付：30书币"));
        // The labels come from the server's counts, not from the radio ids: the _10 button reads
        // one chapter and the _100 button reads three.
        assertEquals("后1章", text(dialog, R.id.rb_buy_novel_10));
        assertEquals("后3章", text(dialog, R.id.rb_buy_novel_100));
        dialog.findViewById(R.id.rb_buy_novel_50).performClick();
        // The _50 choice covers two chapters: 2 × 30 = 60, and 95% of that is 57, which leaves 100
        // − 57 = 43.
        Tests.await(() -> text(dialog, R.id.tv_buy_novel_actual_price).equals("实付：57书币"));
        assertEquals("原价：60书币", text(dialog, R.id.tv_buy_novel_original_price));
        assertEquals("余额：100书币", text(dialog, R.id.tv_buy_novel_balance));
        assertEquals("95折", text(dialog, R.id.tv_buy_novel_discount));
        dialog.findViewById(R.id.btn_buy_novel_buy).performClick();
        awaitText(loader, 2);
        assertFalse(dialog.isShowing());
        // Ids 10203 and 10204 are catalogue rows 2 and 3, so row 3 shows as bought and row 4 is
        // still paid.
        assertEquals(new HashSet<>(Arrays.asList(10203, 10204)), StubServer.userBySign("buyer-batch").boughtChapters);
        assertEquals(43, StubServer.userBySign("buyer-batch").balance);
        assertEquals("已购买", catalogue(reader, 3));
        assertEquals("付费", catalogue(reader, 4));

        // Book 103 is sold whole at 150; with only 100 the button switches to the recharge-and-buy
        // label, starts RechargeAct and closes the dialog.
        ReadPageActivity whole = openPaid("buyer-batch", "103", 1, 100).get();
        PageLoader wholeLoader = loader(whole);
        tapOn(whole, wholeLoader.getBatchBuyRect());
        Tests.await(() -> ShadowDialog.getLatestDialog() != dialog && text(ShadowDialog.getLatestDialog(), R.id.btn_buy_novel_buy).equals("充值并购买"));
        Dialog book = ShadowDialog.getLatestDialog();
        assertEquals("价格：150书币", text(book, R.id.tv_buy_novel_novel_price));
        assertEquals("余额：100书币", text(book, R.id.tv_buy_novel_balance));
        book.findViewById(R.id.btn_buy_novel_buy).performClick();
        assertEquals(RechargeAct.class.getName(), nextStarted(whole));
        assertFalse(book.isShowing());

        // At a balance of 200 the same dialog object shows again with the plain buy label; buying
        // adds novel 103 and leaves 200 − 150 = 50.
        StubServer.userBySign("buyer-batch").balance = 200;
        tapOn(whole, wholeLoader.getBatchBuyRect());
        Tests.await(() -> book.isShowing() && text(book, R.id.btn_buy_novel_buy).equals("购买"));
        book.findViewById(R.id.btn_buy_novel_buy).performClick();
        awaitText(wholeLoader, 1);
        assertTrue(StubServer.userBySign("buyer-batch").boughtNovels.contains(103L));
        assertEquals(50, StubServer.userBySign("buyer-batch").balance);
        assertEquals("已购买", catalogue(whole, 2));
    }

    @Test
    public void autoBuyIsKeptPerBookAndBuysTheLockedChaptersAsTheyLoad() {
        ActivityController<ReadPageActivity> controller = openPaid("auto-buyer", "107", 1, 0);
        ReadPageActivity reader = controller.get();
        PageLoader loader = loader(reader);
        // Adding the book to the shelf turns auto-buy on for book 107, and a tap on the auto-buy
        // area turns it off.
        reader.findViewById(R.id.arp_tv_add_bookshelf).performClick();
        assertTrue(NovelDaoUtils.getsInstance().getAutoPurchaseState("107"));
        tapOn(reader, loader.getAutoBuyRect());
        assertFalse(NovelDaoUtils.getsInstance().getAutoPurchaseState("107"));

        StubServer.userBySign("auto-buyer").balance = 100;
        // Leaving and returning with auto-buy off and a balance of 100 still shows the paid panel,
        // and nothing is bought.
        reader.findViewById(R.id.arp_tv_previousChapter).performClick();
        // the chapter buttons take one click in 500 ms of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        reader.findViewById(R.id.arp_tv_nextChapter).performClick();
        Tests.await(() -> loader.getChapter() == 1 && loader.getPageStatus() == 2);
        assertTrue(loader.isPaidChapter());
        assertTrue(StubServer.userBySign("auto-buyer").boughtChapters.isEmpty());
        tapOn(reader, loader.getAutoBuyRect());
        assertTrue(NovelDaoUtils.getsInstance().getAutoPurchaseState("107"));

        // On reopening, auto-buy buys ids 10702 and 10703, and 100 − 60 = 40 spent on the two.
        controller.pause().stop().destroy();
        awaitText(loader(Tests.openReader("107", -1).get()), 1);
        assertEquals(new HashSet<>(Arrays.asList(10702, 10703)), StubServer.userBySign("auto-buyer").boughtChapters);
        assertEquals(60, StubServer.userBySign("auto-buyer").balance);
    }

    @Test
    public void aCountTypedBeforeThePricesArriveIsClampedOnce() {
        Tests.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built against a plain activity rather than the reader, with null for the other two
        // arguments.
        BuyNovelDialog dialog = new BuyNovelDialog(activity, null, null);
        dialog.open("0", "102", "10203", "第三章 同一个梦", "青石镇异闻", "-", 2);
        EditText count = dialog.findViewById(R.id.et_buy_novel_count);
        // Typed before the dialog has its prices, 5 comes back as 0 at once.
        count.setText("5");
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void aChapterTextLostOnTheWayIsNotKeptAndLoadsOnTheNextOpen() throws Exception {
        Tests.server();
        // The static okHttpClient field of HttpClientFactory is swapped by reflection for a client
        // that fails the first chapter-text request; finally restores the original even if an
        // assertion fails.
        Field field = HttpClientFactory.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = HttpClientFactory.getOkHttpClient();
        AtomicBoolean dropped = new AtomicBoolean();
        field.set(null, client.newBuilder().addInterceptor(chain -> {
            // compareAndSet lets exactly one request fail, and every later one proceeds.
            if (chain.request().url().encodedPath().startsWith("/static/chapter/") && dropped.compareAndSet(false, true)) {
                throw new IOException("connection reset");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // The reader is started through ReaderHelper and then built from the recorded intent,
            // so the usual way of opening a book is the one exercised.
            ReaderHelper.openReadPageAt(Tests.class, caller, "108", 0);
            ActivityController<ReadPageActivity> failed = Robolectric.buildActivity(ReadPageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().visible();
            // Waits until the request has been dropped and the page status has left 1 before
            // closing the failed reader.
            Tests.await(() -> dropped.get() && loader(failed.get()).getPageStatus() != 1);
            failed.pause().stop().destroy();
        } finally {
            field.set(null, client);
        }

        // A fresh open loads chapter 0 in full, and only then does its cache file hold the
        // chapter's text, so nothing from the broken transfer was kept.
        awaitText(loader(Tests.openReader("108", 0).get()), 0);
        String cached = new String(Files.readAllBytes(ChapterCacheUtils.getChapterFile("108", "第一章 山脚茶铺").toPath()), StandardCharsets.UTF_8);
        assertTrue(cached, cached.startsWith("茶铺开张那天没有放鞭炮"));
    }
}
