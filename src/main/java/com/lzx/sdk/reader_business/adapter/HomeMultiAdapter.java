/*
 * Binds the home feed's multi-block rows. A TopicBlock whose template lies in the 10000s is drawn
 * with one of seven layouts keyed by item types 10002 to 10008, and every other block is handed to
 * TopicBlockAdapter. convert picks the row kind, trims the block's MultiBlockBean list to the
 * count that layout shows, and calls the matching bind method. The static layouts tag their
 * clickable roots with the bean and register them as child-click views. The banner row and the
 * grid row instead dispatch and log their clicks themselves, through MultiBlockDispatchUtils and
 * PageLogReporter.
 */
package com.lzx.sdk.reader_business.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.MZBannerView;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerHolderCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerViewHolder;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

import java.util.List;

public class HomeMultiAdapter extends TopicBlockAdapter {

    /**
     * Registers one layout per multi-block item type on top of what the parent constructor sets
     * up. These keys are the same numbers the switch in convert checks.
     */
    public HomeMultiAdapter(List<TopicBlock> data) {
        super(data);
        addItemType(10002, R.layout.lzxsdk_item_home_type_102);
        addItemType(10003, R.layout.lzxsdk_item_home_type_103);
        addItemType(10004, R.layout.lzxsdk_item_home_type_104);
        addItemType(10005, R.layout.lzxsdk_item_home_type_105);
        addItemType(10006, R.layout.lzxsdk_item_home_type_106);
        addItemType(10007, R.layout.lzxsdk_item_home_type_107);
        addItemType(10008, R.layout.lzxsdk_item_home_type_108);
    }

    public HomeMultiAdapter() {
        this(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBlock item) {
        // Both values are logged at warning level on every bind, which shows why a row came out
        // blank when its template or type falls outside the handled range.
        LogUtils.logWarningFormat("HomeAdapterMulti", "template %s", item.getTemplate());
        LogUtils.logWarningFormat("HomeAdapterMulti", "ItemType %s", item.getItemType());
        // Integer division keeps only templates from 10000 to 19999 here: 10003 / 10000 is 1 and
        // stays, while 203 / 10000 is 0 and goes to the parent binder. Item type -255 is also
        // handed to the parent, even when its template qualifies.
        if (item.getTemplate() / 10000 != 1 || item.getItemType() == -255) {
            super.convert(helper, item);
            return;
        }

        List<MultiBlockBean> multiBlockBeans = item.getMultiFunctionItemList();
        // A missing or empty bean list returns without touching any view of the row.
        if (multiBlockBeans == null || multiBlockBeans.size() == 0) {
            return;
        }

        // Each case checks the minimum count its layout needs and passes subList(0, n), a view
        // over the first n beans; with too few beans the row is skipped. Type 10004 alone gets the
        // full list, because the banner pages through every bean. An item type outside 10002 to
        // 10008 matches no case and binds nothing.
        switch (item.getItemType()) {
            case 10002: {
                if (multiBlockBeans.size() >= 1) {
                    bindType102(helper, item, multiBlockBeans.subList(0, 1));
                }
                break;
            }
            case 10003: {
                if (multiBlockBeans.size() >= 2) {
                    bindType103(helper, item, multiBlockBeans.subList(0, 2));
                }
                break;
            }
            case 10004: {
                if (multiBlockBeans.size() >= 1) {
                    bindType104(helper, item, multiBlockBeans);
                }
                break;
            }
            case 10005: {
                if (multiBlockBeans.size() >= 4) {
                    bindType105(helper, item, multiBlockBeans.subList(0, 4));
                }
                break;
            }
            case 10006: {
                if (multiBlockBeans.size() >= 4) {
                    bindType106(helper, item, multiBlockBeans.subList(0, 4));
                }
                break;
            }
            case 10007: {
                if (multiBlockBeans.size() >= 1) {
                    bindType107(helper, item, multiBlockBeans.subList(0, 1));
                }
                break;
            }
            case 10008: {
                if (multiBlockBeans.size() >= 1) {
                    bindType108(helper, item, multiBlockBeans.subList(0, 1));
                }
                break;
            }
        }
    }

    /**
     * Shows a single cover image. The bean is stored as the root's tag, so a child-click callback
     * can read it back from the clicked view.
     */
    private void bindType102(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> multiBlockBeans) {
        ImageView imageView = helper.getView(R.id.iht102_img);
        ImageLoadUtils.loadRoundRect(mContext, imageView, multiBlockBeans.get(0).getCoverUrl());
        helper.getView(R.id.iht102_root).setTag(multiBlockBeans.get(0));
        helper.addOnClickListener(R.id.iht102_root);
    }

    /**
     * Fills two entries, with the loop index choosing which set of view ids receives each bean.
     * convert only calls this with a list of exactly two.
     */
    private void bindType103(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> multiBlockBeans) {
        for (int i = 0; i < multiBlockBeans.size(); i++) {
            MultiBlockBean multiBlockBean = multiBlockBeans.get(i);
            switch (i) {
                case 0: {
                    helper.setText(R.id.iht103_tv_title, multiBlockBean.getTitle());
                    helper.setText(R.id.iht103_tv_desc, multiBlockBean.getDesc());
                    ImageView imageView = helper.getView(R.id.iht103_iv);
                    ImageLoadUtils.loadRoundRect(mContext, imageView, multiBlockBean.getCoverUrl());
                    helper.getView(R.id.iht103_item1).setTag(multiBlockBean);
                    helper.addOnClickListener(R.id.iht103_item1);
                    break;
                }
                case 1: {
                    helper.setText(R.id.iht103_tv_title2, multiBlockBean.getTitle());
                    helper.setText(R.id.iht103_tv_desc2, multiBlockBean.getDesc());
                    ImageView imageView = helper.getView(R.id.iht103_iv2);
                    ImageLoadUtils.loadRoundRect(mContext, imageView, multiBlockBean.getCoverUrl());
                    helper.getView(R.id.iht103_item2).setTag(multiBlockBean);
                    helper.addOnClickListener(R.id.iht103_item2);
                    break;
                }
            }
        }
    }

    /**
     * The list is final because the anonymous listener captures it and indexes it by page
     * position. That position lines up with the list because setPages receives the same list.
     * Every rebind replaces the listener and pages and calls start again.
     */
    private void bindType104(BaseViewHolder helper, TopicBlock item, final List<MultiBlockBean> multiBlockBeans) {
        MZBannerView mzBannerView = helper.getView(R.id.iht104_mzbanner);
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                //banner点击
                MultiBlockDispatchUtils.getInstance().dispatch(mContext, multiBlockBeans.get(position));
                PageLogReporter.logBlockClick(multiBlockBeans.get(position));
            }
        });
        // Each page is rendered by a MultiBlockBannerHolder, and the creator returns a new holder
        // on each call.
        mzBannerView.setPages(multiBlockBeans, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new MultiBlockBannerHolder();
            }
        });

        mzBannerView.start();
    }

    /**
     * Binds the four beans from the sublist; each index from 0 to 3 writes to its own numbered
     * title, description, image and root ids.
     */
    private void bindType105(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> multiBlockBeans) {
        for (int i = 0; i < multiBlockBeans.size(); i++) {
            MultiBlockBean multiBlockBean = multiBlockBeans.get(i);
            if (i == 0) {
                helper.setText(R.id.iht105_tv_title1, multiBlockBean.getTitle());
                helper.setText(R.id.iht105_tv_desc1, multiBlockBean.getDesc());
                ImageLoadUtils.loadRoundRect(mContext,
                        helper.getView(R.id.iht105_iv_1), multiBlockBean.getCoverUrl());
                helper.getView(R.id.iht105_item1).setTag(multiBlockBean);
                helper.addOnClickListener(R.id.iht105_item1);
            } else if (i == 1) {
                helper.setText(R.id.iht105_tv_title2, multiBlockBean.getTitle());
                helper.setText(R.id.iht105_tv_desc2, multiBlockBean.getDesc());
                ImageLoadUtils.loadRoundRect(mContext,
                        helper.getView(R.id.iht105_iv_2), multiBlockBean.getCoverUrl());
                helper.getView(R.id.iht105_item2).setTag(multiBlockBean);
                helper.addOnClickListener(R.id.iht105_item2);
            } else if (i == 2) {
                helper.setText(R.id.iht105_tv_title3, multiBlockBean.getTitle());
                helper.setText(R.id.iht105_tv_desc3, multiBlockBean.getDesc());
                ImageLoadUtils.loadRoundRect(mContext,
                        helper.getView(R.id.iht105_iv_3), multiBlockBean.getCoverUrl());
                helper.getView(R.id.iht105_item3).setTag(multiBlockBean);
                helper.addOnClickListener(R.id.iht105_item3);
            } else if (i == 3) {
                helper.setText(R.id.iht105_tv_title4, multiBlockBean.getTitle());
                helper.setText(R.id.iht105_tv_desc4, multiBlockBean.getDesc());
                ImageLoadUtils.loadRoundRect(mContext,
                        helper.getView(R.id.iht105_iv_4), multiBlockBean.getCoverUrl());
                helper.getView(R.id.iht105_item4).setTag(multiBlockBean);
                helper.addOnClickListener(R.id.iht105_item4);
            }
        }
    }

    /**
     * Creates a fresh two-column grid adapter over the four beans on every bind. Clicks arrive
     * from the child view item_root_106_item that MultiBlockAdapter registers, and the bean is
     * read by position from that inner adapter rather than from a tag.
     */
    private void bindType106(BaseViewHolder helper, TopicBlock item, final List<MultiBlockBean> multiBlockBeans) {
        ExpandRecyclerView recyclerView = helper.getView(R.id.iht106_rv);
        MultiBlockAdapter adapter = new MultiBlockAdapter(multiBlockBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_root_106_item) {
                    MultiBlockBean bean = (MultiBlockBean) adapter.getItem(position);
                    MultiBlockDispatchUtils.getInstance().dispatch(mContext, bean);
                    PageLogReporter.logBlockClick(bean);
                }
            }
        });
    }

    private void bindType107(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> multiBlockBeans) {
        MultiBlockBean multiBlockBean = multiBlockBeans.get(0);
        helper.setText(R.id.iht107_tv_title, multiBlockBean.getTitle());
        helper.setText(R.id.iht107_tv_desc, multiBlockBean.getDesc());
        ImageView imageView = helper.getView(R.id.iht107_iv);
        ImageLoadUtils.loadRoundRect(mContext, imageView, multiBlockBeans.get(0).getCoverUrl());
        View rl107= helper.getView(R.id.iht107_rl);
        // bg4 is the fallback, reached only when the remainder is not 0, 1 or 2, which in Java
        // happens for a negative position such as -1 (-1 % 3 is -1). Otherwise rows cycle through
        // three colors by adapter position: position 5 gives 5 % 3 = 2, so bg3.
        int bgColor=R.color.color_block_bg4;
        switch(helper.getAdapterPosition()%3){
            case 0:
                bgColor=R.color.color_block_bg1;
                break;
            case 1:
                bgColor=R.color.color_block_bg2;
                break;
            case 2:
                bgColor=R.color.color_block_bg3;
                break;

        }
        rl107.setBackgroundResource(bgColor);

        helper.getView(R.id.iht107_rl).setTag(multiBlockBean);
        helper.addOnClickListener(R.id.iht107_rl);

    }

    /**
     * Follows the same pattern as type 10002 with its own ids: one cover image, with the bean
     * tagged on the clickable root.
     */
    private void bindType108(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> multiBlockBeans) {
        MultiBlockBean multiBlockBean = multiBlockBeans.get(0);
        ImageView imageView = helper.getView(R.id.iht108_iv);
        ImageLoadUtils.loadRoundRect(mContext, imageView, multiBlockBean.getCoverUrl());
        helper.getView(R.id.iht108_root).setTag(multiBlockBean);
        helper.addOnClickListener(R.id.iht108_root);
    }


}
