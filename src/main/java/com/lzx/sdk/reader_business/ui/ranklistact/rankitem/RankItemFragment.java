/*
 * Shows one channel's rankings, with a column of five type buttons choosing which list the other
 * column shows. The channel comes from the arguments that newInstance sets. Choosing a type first
 * looks in a map keyed by channel and type, and asks the presenter only when that entry is missing
 * or empty. The presenter answers through refreshView, which caches non-empty lists in that map
 * and shows whatever arrived.
 */
package com.lzx.sdk.reader_business.ui.ranklistact.rankitem;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RankingAdapter;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankItemFragment extends MVPBaseFragment<RankItemContract.View, RankItemPresenter> implements RankItemContract.View {

    private RecyclerView recyclerRankList, recyclerRankType;
    /**
     * channel stays -1 when the fragment has no arguments, and every request path then skips the
     * network call. currentType is the index of the selected type button and starts at the first
     * one.
     */
    private int channel = -1, currentType = 0;
    private RankingAdapter adapterRankList, adapterRankType;

    /**
     * Keys join the channel and type as text, so channel 2 with type 3 gives the key "23".
     */
    private Map<String, List<NovelV2Bean>> mapRankList;

    /**
     * The channel goes into the arguments bundle so that initBundleData can read it back.
     */
    public static RankItemFragment newInstance(int channel) {
        Bundle bundle = new Bundle();
        bundle.putInt("channel", channel);
        RankItemFragment fragment = new RankItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_rank_item;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            channel = getArguments().getInt("channel");
        }
        adapterRankList = new RankingAdapter(R.layout.lzxsdk_item_ranking_list);
        adapterRankType = new RankingAdapter(R.layout.lzxsdk_item_rank_button);
        adapterRankList.openLoadAnimation();
        mapRankList = new HashMap<>();
    }

    @Override
    public void setContentLayout(View view) {
        super.setContentLayout(view);
        recyclerRankList = view.findViewById(R.id.recycler_rank_list);
        recyclerRankType = view.findViewById(R.id.recycler_rank_type);
    }

    @Override
    public void initView() {
        recyclerRankList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerRankList.setAdapter(adapterRankList);
        // A child-click listener fires only for child views that the adapter registers, not for
        // taps on the whole row.
        adapterRankList.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NovelV2Bean novelBean = (NovelV2Bean) adapter.getItem(position);
                NovelDetialActivity.jumpToNovelDetialActivity(RankListActActivity.class, getContext(), String.valueOf(novelBean.getId()));
                PageLogReporter.logClickEvent("rl_novel", novelBean.getId() + "");
            }
        });

        recyclerRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerRankType.setAdapter(adapterRankType);
        adapterRankType.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is sent as the type in the request, so reordering typeTexts changes
                // which list each button fetches.
                currentType = position;
                adapterRankType.setSelectedPosition(position);
                reqRankData();
                // Logs channel and type as one joined string, for example "13" for channel 1 and
                // type 3.
                PageLogReporter.logClickEvent("rl_type", channel + "" + currentType);
            }
        });

        // The index of each label (0 to 4) is the type value that is requested.
        List typeTexts = Arrays.asList("热销榜", "阅读榜", "完结榜", "新书榜", "免费榜");

        adapterRankType.setNewData(typeTexts);

        // The first load asks for type 0, which matches currentType's starting value. It skips the
        // cache, which initBundleData has just left empty.
        if (channel != -1) {
            mPresenter.reqNovelRankList(channel, 0);
        }
    }

    private void reqRankData() {
        if (channel == -1) {
            return;
        }
        String key = String.valueOf(channel) + String.valueOf(currentType);
        // A cached empty list counts as a miss and is fetched again, although refreshView never
        // stores one.
        if (mapRankList.containsKey(key) && mapRankList.get(key).size() > 0) {
            adapterRankList.setNewData((List) mapRankList.get(key));
            // Scrolls back to the top so that a newly shown list does not open at the old list's
            // offset.
            recyclerRankList.scrollToPosition(0);
        } else {
            mPresenter.reqNovelRankList(channel, currentType);
        }
    }

    @Override
    public void refreshView(int channel, int type, List<NovelV2Bean> list) {
        if (list != null) {
            if (list.size() > 0) { // 有数据，缓存
                String key = String.valueOf(channel) + String.valueOf(type);
                mapRankList.put(key, list);
            }

            adapterRankList.setNewData((List) list);
            recyclerRankList.scrollToPosition(0);
        } else {
            // A null list comes from a failed request and empties the list.
            adapterRankList.setNewData(null);
        }
    }

    @Override
    public void noDataOrError() {

    }
}
