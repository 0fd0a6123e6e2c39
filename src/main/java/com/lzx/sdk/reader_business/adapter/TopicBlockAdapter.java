/*
 * Turns a list of home-page topic blocks into RecyclerView rows. Each block's item type chooses
 * one of ten row layouts, and the matching bind method fills that layout with up to a fixed number
 * of novels. The constructor registers the type-to-layout map, convert dispatches on the type, and
 * each bind method sets the block title, shows or hides the "more" button, then fills numbered
 * slots whose view ids are looked up by name at runtime. Types 7, 9 and 10 instead host a nested
 * NovelAdapter and pass its child clicks on to this adapter's item-child listener. Clickable views
 * carry a tag for that listener to read: the block id on the "more" button and the Novel on each
 * slot.
 */
package com.lzx.sdk.reader_business.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.ad_api.data.input.AdFetchInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

import java.util.List;
import java.util.Random;

/**
 * @描述:主题区适配器
 */
public class TopicBlockAdapter extends BaseMultiItemQuickAdapter<TopicBlock, BaseViewHolder> {

    //广告消息
    private AdFetchInfo adFetchInfo = null;

    /**
     * 皮肤背景颜色数组
     */
    private int[] skinBgColors = {
            R.color.skin_bg_color_light1,
            R.color.skin_bg_color_light2,
            R.color.skin_bg_color_light3,
            R.color.skin_bg_color_light4};

    /**
     * constructor
     *
     * @param data list
     */
    public TopicBlockAdapter(List<TopicBlock> data) {
        // The base adapter keeps this list, and each TopicBlock's getItemType value picks which of
        // the layouts registered below is inflated for its row.
        super(data);

        // Type -255 is registered so it still has a layout to inflate, but convert sends it to
        // bindUnsupportedType, so that row shows the default layout with no data bound.
        addItemType(-255, R.layout.lzxsdk_item_home_default);    //default
        addItemType(1, R.layout.lzxsdk_item_home_type_1);    //type1
        addItemType(2, R.layout.lzxsdk_item_home_type_2);    //type2
        addItemType(3, R.layout.lzxsdk_item_home_type_3);    //type3
        addItemType(4, R.layout.lzxsdk_item_home_type_4);    //type4
        addItemType(5, R.layout.lzxsdk_item_home_type_5);    //type5
        addItemType(6, R.layout.lzxsdk_item_home_type_6);    //type6
        addItemType(7, R.layout.lzxsdk_item_home_type_7);    //type7
        addItemType(8, R.layout.lzxsdk_item_home_type_8);    //type8
        addItemType(9, R.layout.lzxsdk_item_home_type_9);    //type9
        addItemType(10, R.layout.lzxsdk_item_home_type_10);  //type10
    }

    /**
     * 实现该方法来统一设置View的id，并且绑定数据
     *
     * @param helper viewholder
     * @param item   topicBlock
     */
    @Override
    protected void convert(BaseViewHolder helper, TopicBlock item) {
        // Both the template and the resolved item type are logged, so a block that falls through
        // to the default branch can be traced back to the template value it came with.
        LogUtils.logWithTag("onConvertTypeAd2", "template %s", item.getTemplate());
        LogUtils.logWithTag("onConvertTypeAd2", "ItemType %s", item.getItemType());
        // This is the same value the base adapter used to choose the layout, so each case below
        // always finds the view ids of the layout registered for that number in the constructor.
        int type = item.getItemType();
        switch (type) {
            case 1: //type1
                bindTopicType1(helper, item);
                break;
            case 2: //type2
                bindTopicType2(helper, item);
                break;
            case 3: //type3
                bindTopicType3(helper, item);
                break;
            case 4: //type4
                bindTopicType4(helper, item);
                break;
            case 5: //type5
                bindTopicType5(helper, item);
                break;
            case 6: //type6
                bindTopicType6(helper, item);
                break;
            case 7: //type7
                bindTopicType7(helper, item);
                break;
            case 8: //type8
                bindTopicType8(helper, item);
                break;
            case 9: //type9
                bindTopicType9(helper, item);
                break;
            case 10: //type10
                bindTopicType10(helper, item);
                break;
            case -255:
            default:
                // Only a log line is written and no view is touched, so an unmatched type shows
                // its inflated layout exactly as it was inflated or last bound.
                bindUnsupportedType(helper, item);
                break;
        }
    }

    /**
     * 绑定不支持的布局
     *
     * @param helper
     * @param item
     */
    private void bindUnsupportedType(BaseViewHolder helper, TopicBlock item) {
        // The template is logged rather than the item type, because the template is what
        // identifies which server block style has no binding here.
        LogUtils.log("未适配 区块模版；template：%s", item.getTemplate());
    }

    /**
     * 绑定模板一
     *
     * @param helper
     * @param item
     */
    private void bindTopicType1(BaseViewHolder helper, TopicBlock item) {

        // Every bind method starts the same way: a null novel list returns before any view is
        // written, so the row keeps whatever title, button state and slots it last showed.
        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type1_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        // The "more" button gets a tag and a click route only when the flag equals 1; a null flag
        // or any other value counts as no button.
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type1_topic_more)
                    .setTag(item.getId().longValue());
            // addOnClickListener registers the view id with the base adapter, so a tap is
            // delivered to this adapter's OnItemChildClickListener, which can read the block id
            // from the tag set just above.
            helper.addOnClickListener(R.id.tv_item_type1_topic_more);
        }
        // setVisible toggles between VISIBLE and INVISIBLE, so a hidden "more" button still takes
        // its space in the title bar and the title does not shift.
        helper.setVisible(R.id.tv_item_type1_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 6 ? 6 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 6; i++) {    //最多可能出现6个条目
            // Slot container ids are resolved by name from the slot number. For example, i = 3
            // gives "rl_item_type1_3", so the layout must define rl_item_type1_1 through
            // rl_item_type1_6 for every slot to be found.
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type1_" + i,
                    "id",
                    mContext.getPackageName());
            // Slots form rows of two. The one empty slot right after an odd count becomes
            // INVISIBLE so its row keeps two columns, and the rest become GONE. With 3 novels,
            // slot 4 is INVISIBLE and slots 5 and 6 are GONE. With 4 novels, slots 5 and 6 are
            // both GONE. With 0 novels, slot 1 is odd, so all six are GONE.
            if (i > maxCount) {
                //无数据的，隐藏
                //数据为奇数个时，紧随其后的条目只设为不可见，用来占位
                if (i % 2 == 0 && i == (maxCount + 1))
                    helper.getView(rlId).setVisibility(View.INVISIBLE);
                else
                    helper.getView(rlId).setVisibility(View.GONE);
            } else {
                // Slots are numbered from 1 but the list from 0, so slot i shows novel i - 1.
                // Because i never exceeds maxCount here, the index is always in range.
                Novel novel = topicItemList.get(i - 1);

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type1_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type1_title" + i,
                        "id",
                        mContext.getPackageName());

                int authorId = mContext.getResources().getIdentifier(
                        "tv_item_type1_author" + i,
                        "id",
                        mContext.getPackageName());

                // The cover view is passed directly with the URL, so loading is left to
                // ImageLoadUtils while the text fields are set right away.
                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                helper.setText(titleId, novel.getTitle());
                helper.setText(authorId, novel.getAuthor());
                // Each shown slot is made visible again, since a recycled row may have hidden it,
                // and carries its Novel as tag with a click listener. Hidden slots get neither a
                // new tag nor a listener.
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }

    /**
     * 绑定模板二
     *
     * @param helper
     * @param item
     */
    private void bindTopicType2(BaseViewHolder helper, TopicBlock item) {

        // Type two follows the same pattern as type one, with eight slots and no placeholder rule.
        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type2_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type2_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type2_topic_more);
        }
        helper.setVisible(R.id.tv_item_type2_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 8 ? 8 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 8; i++) {    //最多可能出现8个条目
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type2_" + i,
                    "id",
                    mContext.getPackageName());
            // Every missing slot becomes INVISIBLE rather than GONE, so the eight-cell grid keeps
            // its full size. With 5 novels, slots 6 to 8 stay as empty space.
            if (i > maxCount) {
                //无数据的，隐藏
                helper.getView(rlId).setVisibility(View.INVISIBLE);
            } else {
                Novel novel = topicItemList.get(i - 1);

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type2_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type2_title" + i,
                        "id",
                        mContext.getPackageName());

                int authorId = mContext.getResources().getIdentifier(
                        "tv_item_type2_author" + i,
                        "id",
                        mContext.getPackageName());

                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                helper.setText(titleId, novel.getTitle());
                helper.setText(authorId, novel.getAuthor());
                // The slot is made visible again in case a recycled row had hidden it, and it gets
                // the Novel as its tag so a click can tell which book was chosen.
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }

    /**
     * 绑定模板三
     *
     * @param helper
     * @param item
     */
    private void bindTopicType3(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type3_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type3_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type3_topic_more);
        }
        helper.setVisible(R.id.tv_item_type3_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 3 ? 3 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 3; i++) {    //最多可能出现3个条目
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type3_" + i,
                    "id",
                    mContext.getPackageName());
            // Type three uses GONE for missing slots, so the block shrinks. With 1 novel, rows 2
            // and 3 are removed from the layout entirely.
            if (i > maxCount) {
                //无数据的，隐藏
                helper.getView(rlId).setVisibility(View.GONE);
            } else {
                Novel novel = topicItemList.get(i - 1);

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type3_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type3_title" + i,
                        "id",
                        mContext.getPackageName());

                int authorId = mContext.getResources().getIdentifier(
                        "tv_item_type3_author" + i,
                        "id",
                        mContext.getPackageName());

                // Type three has two extra fields per slot, a chapter count and an intro, so it
                // resolves five ids per slot instead of three.
                int chapterCountId = mContext.getResources().getIdentifier(
                        "tv_item_type3_chapterCount" + i,
                        "id",
                        mContext.getPackageName());

                int introId = mContext.getResources().getIdentifier(
                        "tv_item_type3_intro" + i,
                        "id",
                        mContext.getPackageName());

                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                helper.setText(titleId, novel.getTitle());
                helper.setText(authorId, novel.getAuthor());
                // The label string resource and the number are simply joined, with nothing added
                // between them, so any spacing must already be in the resource text.
                helper.setText(chapterCountId, mContext.getString(R.string.chapter_count) + novel.getChapterCount());
                helper.setText(introId, novel.getDesc());
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }

    /**
     * 绑定模板四
     *
     * @param helper
     * @param item
     */
    private void bindTopicType4(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type4_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type4_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type4_topic_more);
        }
        helper.setVisible(R.id.tv_item_type4_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 5 ? 5 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 5; i++) {    //最多可能出现5个条目
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type4_" + i,
                    "id",
                    mContext.getPackageName());
            if (i > maxCount) {
                //无数据的，隐藏
                helper.getView(rlId).setVisibility(View.INVISIBLE);
            } else {
                // In type four only the first slot is a featured entry: it alone gets author and
                // intro views filled, and slots 2 to 5 show just cover and title.
                Novel novel = topicItemList.get(i - 1);

                //显示第一本书的作者和简介
                if (i == 1) {
                    // Inside this branch i is always 1, so these lookups always resolve
                    // tv_item_type4_author1 and tv_item_type4_intro1.
                    int authorId = mContext.getResources().getIdentifier(
                            "tv_item_type4_author" + i,
                            "id",
                            mContext.getPackageName());

                    int introId = mContext.getResources().getIdentifier(
                            "tv_item_type4_intro" + i,
                            "id",
                            mContext.getPackageName());

                    helper.setText(authorId, novel.getAuthor());
                    helper.setText(introId, novel.getDesc());
                }

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type4_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type4_title" + i,
                        "id",
                        mContext.getPackageName());

                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                helper.setText(titleId, novel.getTitle());
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }


    /**
     * 绑定模板五
     *
     * @param helper
     * @param item
     */
    private void bindTopicType5(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type5_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type5_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type5_topic_more);
        }
        helper.setVisible(R.id.tv_item_type5_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 2 ? 2 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 2; i++) {    //最多可能出现2个条目
            // Type five holds at most two large entries, each with cover, title, author and intro.
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type5_" + i,
                    "id",
                    mContext.getPackageName());
            // Missing entries become GONE, so a block with a single novel shows just one entry and
            // takes less height.
            if (i > maxCount) {
                //无数据的，隐藏
                helper.getView(rlId).setVisibility(View.GONE);
            } else {
                Novel novel = topicItemList.get(i - 1);

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type5_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type5_title" + i,
                        "id",
                        mContext.getPackageName());

                int authorId = mContext.getResources().getIdentifier(
                        "tv_item_type5_author" + i,
                        "id",
                        mContext.getPackageName());

                int introId = mContext.getResources().getIdentifier(
                        "tv_item_type5_intro" + i,
                        "id",
                        mContext.getPackageName());

                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                helper.setText(titleId, novel.getTitle());
                helper.setText(authorId, novel.getAuthor());
                helper.setText(introId, novel.getDesc());
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }

    /**
     * 绑定模板六
     *
     * @param helper
     * @param item
     */
    private void bindTopicType6(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type6_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type6_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type6_topic_more);
        }
        helper.setVisible(R.id.tv_item_type6_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 4 ? 4 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 4; i++) {    //最多可能出现4个条目
            // Type six shows up to four novels with cover, title and author.
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type6_" + i,
                    "id",
                    mContext.getPackageName());
            // Missing slots become INVISIBLE, so the four-slot layout keeps its width. With 2
            // novels, slots 3 and 4 are blank space.
            if (i > maxCount) {
                //无数据的，隐藏
                helper.getView(rlId).setVisibility(View.INVISIBLE);
            } else {
                Novel novel = topicItemList.get(i - 1);

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type6_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type6_title" + i,
                        "id",
                        mContext.getPackageName());

                int authorId = mContext.getResources().getIdentifier(
                        "tv_item_type6_author" + i,
                        "id",
                        mContext.getPackageName());

                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                helper.setText(titleId, novel.getTitle());
                helper.setText(authorId, novel.getAuthor());
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }

    /**
     * 绑定模板七
     *
     * @param helper
     * @param item
     */
    private void bindTopicType7(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type7_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type7_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type7_topic_more);
        }
        helper.setVisible(R.id.tv_item_type7_topic_more, isMore);

        //区块内容：
        //使用recyclerview做流式横向布局
        //找到子recycleView控件
        RecyclerView recyclerView = helper.getView(R.id.rv_item_type7);
        // A new layout manager and a new NovelAdapter are created on every bind, so the nested
        // horizontal list is rebuilt each time this row is bound or recycled, not reused.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置可以流式横向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        NovelAdapter novelAdapter = new NovelAdapter(R.layout.lzxsdk_item_home_type_7_rv_item);
        // No cap is applied for type seven; every novel in the block is handed to the nested
        // adapter and scrolls horizontally.
        recyclerView.setAdapter(novelAdapter);
        //绑定区块内容数据
        novelAdapter.addData(item.getTopicItemList());
        //子条目点击事件
        novelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer listener is looked up at click time, so it must be set on this adapter
                // before a nested item is tapped. The adapter and position passed on belong to the
                // nested NovelAdapter, not to this one.
                getOnItemChildClickListener().onItemChildClick(adapter, view, position);
            }
        });
        //父区块点击事件
        helper.addOnClickListener(R.id.rv_item_type7);
    }

    /**
     * 绑定模板八
     *
     * @param helper
     * @param item
     */
    private void bindTopicType8(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type8_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type8_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type8_topic_more);
        }
        helper.setVisible(R.id.tv_item_type8_topic_more, isMore);

        //区块内容：
        //区块内容条目总数不一定符合模板的要求
        //超过的截取，不够的隐藏
        int maxCount = topicItemList.size() > 5 ? 5 : topicItemList.size();
        //根据子条目数量动态隐藏到多余的条目
        for (int i = 1; i <= 5; i++) {    //最多可能出现5个条目
            // Type eight shows up to five novels. Slot 1 gets a styled headline and the rest are
            // plain list entries.
            int rlId = mContext.getResources().getIdentifier(
                    "rl_item_type8_" + i,
                    "id",
                    mContext.getPackageName());
            if (i > maxCount) {
                //无数据的，隐藏
                helper.getView(rlId).setVisibility(View.INVISIBLE);
            } else {
                Novel novel = topicItemList.get(i - 1);

                // The title is held in a local so slot 1 can wrap it in title marks before it is
                // written, while the other slots use it unchanged.
                String bookName = novel.getTitle();

                //第一本书显示简介
                if (i == 1) {

                    // Only slot 1 shows an intro. Its author view is never filled, while slots 2
                    // to 5 show author instead of intro.
                    int introId = mContext.getResources().getIdentifier(
                            "tv_item_type8_intro" + i,
                            "id",
                            mContext.getPackageName());

                    helper.setText(introId, novel.getDesc());

                    //随机修改标题背景
                    Random random = new Random();
                    // One of the four colour resources is picked at random on every bind, so the
                    // first slot's background can change whenever the row is rebound.
                    int skinBgColor = skinBgColors[random.nextInt(skinBgColors.length)];
                    // The resource id is turned into an actual colour value before being applied,
                    // and it goes on the slot container, not only on the title text.
                    helper.setBackgroundColor(rlId, mContext.getResources().getColor(skinBgColor));

                    //标题加书名号
                    bookName = "《" + bookName + "》";
                } else {
                    // Slots 2 to 5 resolve their author view from the slot number, for example
                    // tv_item_type8_author4 when i = 4.
                    int authorId = mContext.getResources().getIdentifier(
                            "tv_item_type8_author" + i,
                            "id",
                            mContext.getPackageName());
                    helper.setText(authorId, novel.getAuthor());
                }

                int coverId = mContext.getResources().getIdentifier(
                        "iv_item_type8_cover" + i,
                        "id",
                        mContext.getPackageName());

                int titleId = mContext.getResources().getIdentifier(
                        "tv_item_type8_title" + i,
                        "id",
                        mContext.getPackageName());

                ImageLoadUtils.loadImage(mContext,
                        helper.getView(coverId),
                        novel.getCoverUrl());
                // Slot 1 gets the marked title, for example a name shown between 《 and 》, and the
                // other slots get the raw title.
                helper.setText(titleId, bookName);
                helper.getView(rlId).setVisibility(View.VISIBLE);
                helper.getView(rlId).setTag(novel);
                helper.addOnClickListener(rlId);
            }
        }
    }

    /**
     * 绑定模板九
     *
     * @param helper
     * @param item
     */
    private void bindTopicType9(BaseViewHolder helper, TopicBlock item) {

        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type9_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type9_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type9_topic_more);
        }
        helper.setVisible(R.id.tv_item_type9_topic_more, isMore);

        //区块内容：
        //使用recyclerview做宫格布局
        //找到子recycleView控件
        ExpandRecyclerView recyclerView = helper.getView(R.id.rv_item_type9);
        //设置为宫格布局，2列
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        //设置适配器
        NovelAdapter novelAdapter = new NovelAdapter(R.layout.lzxsdk_item_home_type_9_rv_item);
        // The grid has two columns, so the six-item cap below fills at most three rows.
        recyclerView.setAdapter(novelAdapter);
        //绑定区块内容数据
        //最多显示6个条目
        novelAdapter.addData(
                item.getTopicItemList().size() > 6
                        ? item.getTopicItemList().subList(0, 6)
                        : item.getTopicItemList());
        //子条目点击事件
        novelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // As in type seven, the tap is passed on with the nested adapter and its own
                // position, so the receiving listener should read the Novel from that adapter.
                getOnItemChildClickListener().onItemChildClick(adapter, view, position);
            }
        });
        //父区块点击事件
        helper.addOnClickListener(R.id.rv_item_type9);
    }

    /**
     * 绑定模板十
     *
     * @param helper
     * @param item
     */
    private void bindTopicType10(BaseViewHolder helper, TopicBlock item) {

        // Type ten shows the block's novels as a vertical list inside the row rather than as fixed
        // slots.
        List<Novel> topicItemList = item.getTopicItemList();

        if (null == topicItemList) {
            return;
        }

        //区块名称
        helper.setText(R.id.tv_item_type10_topic_title, item.getTitle());

        //区块右上角更多按钮
        boolean isMore = item.getMore() != null && item.getMore() == 1;
        if (isMore) {
            //记录当前区块的ID
            helper.getView(R.id.tv_item_type10_topic_more)
                    .setTag(item.getId().longValue());
            helper.addOnClickListener(R.id.tv_item_type10_topic_more);
        }
        helper.setVisible(R.id.tv_item_type10_topic_more, isMore);

        //区块内容：
        //使用recyclerview做流式纵向布局
        //找到子recycleView控件
        ExpandRecyclerView recyclerView = helper.getView(R.id.rv_item_type10);
        //设置为列表布局
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        NovelAdapter novelAdapter = new NovelAdapter(R.layout.lzxsdk_item_home_type_10_rv_item);
        // A fresh vertical LinearLayoutManager and NovelAdapter are set on each bind, and every
        // novel is passed in with no count limit, so row height grows with the list.
        recyclerView.setAdapter(novelAdapter);
        //绑定区块内容数据
        novelAdapter.addData(item.getTopicItemList());
        //子条目点击事件
        novelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer item-child listener receives the nested adapter and the position
                // within it, the same as for the other nested block types.
                getOnItemChildClickListener().onItemChildClick(adapter, view, position);
            }
        });
        //父区块点击事件
        helper.addOnClickListener(R.id.rv_item_type10);
    }
}
