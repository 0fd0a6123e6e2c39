/*
 * Tests the bookstore fragment hosted in a plain FragmentActivity, fed by the stub server. Once
 * the seven blocks have loaded, it checks the auto-scrolling banner, the menu row and the first
 * topic block. It checks the screen each tapped item opens, and the retry view after a failed
 * load. It swaps the Retrofit client for one that always fails, then puts the original back. A
 * last test binds TopicBlockAdapter directly to check that every book slot of each template shows
 * after a row is reused.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.adapter.TopicBlockAdapter;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookStoresFragmentTest {

    /** The store as ReaderSdk.route hands it to a host screen (RUTE_BOOKSTORES_FRAGMENT). */
    private static FragmentActivity store() {
        // The server is started before the fragment is added, because adding it starts the first
        // load.
        Tests.server();
        Bundle args = new Bundle();
        args.putParcelable("params", new ReceptionParams());
        args.putString("pvName", "host");
        BookStoresFragment fragment = new BookStoresFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow makes the fragment's views exist by the time this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static RecyclerView loaded(FragmentActivity activity) {
        RecyclerView blocks = activity.findViewById(R.id.fc_recyvleView);
        // Seven adapter items mark the store as fully loaded.
        Tests.await(() -> blocks.getAdapter().getItemCount() == 7);
        return blocks;
    }

    /** Taps the view with this id (none: 0) and returns the screen that opened. */
    private static Intent started(FragmentActivity activity, int id, Class<?> screen) {
        // With id 0 the tap has already been made, for views that have no id of their own, and
        // only the resulting intent is checked.
        if (id != 0) activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String novelId(Intent detail) {
        return ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId();
    }

    @Test
    public void showsBannerMenuGridAndTopicBlocks() {
        FragmentActivity activity = store();
        loaded(activity);
        // The banner widget wraps its ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.hci_mzbanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        int page = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With two pages, 1 - page is the other page, so three idle seconds must have advanced the
        // banner once.
        assertEquals(1 - page, banner.getCurrentItem());
        RecyclerView menus = activity.findViewById(R.id.hci_Rv);
        assertEquals(4, menus.getAdapter().getItemCount());
        assertEquals("排行", ((TextView) menus.getChildAt(1).findViewById(R.id.icm_tv)).getText().toString());
        assertEquals("主编力荐", ((TextView) activity.findViewById(R.id.tv_item_type1_topic_title)).getText().toString());
        assertEquals("青石镇异闻", ((TextView) activity.findViewById(R.id.tv_item_type1_title1)).getText().toString());
    }

    /** Every request fails from now on as with no network; returns the app's client to put back. */
    public static OkHttpClient offline() {
        OkHttpClient client = RetrofitFactory.getOkHttpClient();
        // Every request through the rebuilt client throws, so the failure reaches the fragment as
        // an IOException with the message "offline".
        RetrofitFactory.Builder.create().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build()).init();
        return client;
    }

    @Test
    public void failedLoadShowsRetryAndATapLoadsTheStore() {
        OkHttpClient client = offline();
        FragmentActivity activity = store();
        View retry = activity.findViewById(R.id.ve_rootView);
        Tests.await(() -> retry.getVisibility() == View.VISIBLE);
        // The toast shows the exception's message.
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        // The original client is restored before the tap, so the retry succeeds.
        RetrofitFactory.Builder.create().setOkHttpClient(client).init();
        retry.performClick();
        // The retry view hides as soon as it is tapped, before the reload completes.
        assertEquals(View.GONE, retry.getVisibility());
        loaded(activity);
    }

    @Test
    public void storeItemsOpenTheirScreens() {
        FragmentActivity activity = store();
        RecyclerView blocks = loaded(activity);
        assertEquals("102", novelId(started(activity, R.id.rl_item_type1_1, NovelDetialActivity.class)));
        Intent more = started(activity, R.id.tv_item_type1_topic_more, BlockListActivity.class);
        assertEquals("1001", more.getStringExtra("blockId"));
        assertEquals("主编力荐", more.getStringExtra("blockTitle"));
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.hci_mzbanner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals("102", novelId(started(activity, 0, NovelDetialActivity.class)));
        RecyclerView menus = activity.findViewById(R.id.hci_Rv);
        // The second menu item opens the ranking list, and the third opens a block list for block
        // 1003.
        menus.getChildAt(1).performClick();
        started(activity, 0, RankListActActivity.class);
        menus.getChildAt(2).performClick();
        assertEquals("1003", started(activity, 0, BlockListActivity.class).getStringExtra("blockId"));
        // Block 5 may be off screen, so the list is scrolled and settled to make its holder bound.
        blocks.scrollToPosition(5);
        Tests.settle(200);
        RecyclerView grid = blocks.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iht106_rv);
        grid.getChildAt(1).performClick();
        // The second cell of that block's inner grid opens level-3 categories for category id 2.
        assertEquals("2", started(activity, 0, Category3Activity.class).getStringExtra("category2Id"));
    }

    private static TopicBlock block(int template, int books) {
        // Builds books with ids 101 upward and titles "书1", "书2" and so on. For example, books = 2
        // gives ids 101 and 102.
        StringBuilder novels = new StringBuilder();
        for (int i = 1; i <= books; i++) {
            novels.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"title\":\"书").append(i).append("\"}");
        }
        return new Gson().fromJson("{\"id\":1,\"title\":\"区块\",\"template\":" + template + ",\"more\":0,\"topicItemList\":[" + novels + "]}", TopicBlock.class);
    }

    @Test
    public void aRecycledTopicRowShowsEveryBookOfItsNewBlock() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // template and its number of book slots
        for (int[] template : new int[][]{{1, 6}, {2, 8}, {3, 3}, {4, 5}, {5, 2}, {6, 4}, {8, 5}}) {
            // The row is first bound with one book so that the extra slots start out unused.
            TopicBlockAdapter adapter = new TopicBlockAdapter(new ArrayList<>(Collections.singletonList(block(template[0], 1))));
            list.setAdapter(adapter);
            Tests.settle(50);
            BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
            // Swapping in a full block and rebinding the same holder mimics a recycled row getting
            // new data.
            adapter.getData().set(0, block(template[0], template[1]));
            adapter.onBindViewHolder(row, 0);
            for (int i = 1; i <= template[1]; i++) {
                // Slot ids follow the rl_item_type<template>_<n> pattern. For example, template 4,
                // slot 5 resolves rl_item_type4_5.
                int slot = activity.getResources().getIdentifier("rl_item_type" + template[0] + "_" + i, "id", activity.getPackageName());
                assertEquals("template " + template[0] + " slot " + i, View.VISIBLE, row.itemView.findViewById(slot).getVisibility());
            }
        }
    }
}
