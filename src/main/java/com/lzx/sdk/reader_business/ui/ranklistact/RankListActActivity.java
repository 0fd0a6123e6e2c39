/*
 * Shows the rankings screen: two RankItemFragment pages in a view pager, driven by a sliding tab
 * strip whose titles are matched to the pages by position. initView looks up the tab layout and
 * pager from the layout that createdView installs.
 */
package com.lzx.sdk.reader_business.ui.ranklistact;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.rankitem.RankItemFragment;

import java.util.ArrayList;

/**
 * Rankings, one RankItemFragment tab per channel (1 male, 2 female readers).
 */
public class RankListActActivity extends BaseLZXActivity {

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_rank_list);
    }

    @Override
    protected void initView() {
        initTitleBar("排行榜", true);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(RankItemFragment.newInstance(1));
        fragments.add(RankItemFragment.newInstance(2));
        SlidingTabLayout tabLayout = findViewById(R.id.arl_slidingTablayout);
        // The title array and the fragment list pair by index, so both must keep the same length
        // and order.
        tabLayout.setViewPager(findViewById(R.id.arl_viewPager), new String[]{"男生", "女生"}, this, fragments);
    }
}
