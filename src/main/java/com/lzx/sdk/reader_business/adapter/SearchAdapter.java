/*
 * Backs each list on the search screen with one class, choosing by the constructor's layout among
 * hot searches, search history, result novels, text suggestions and recommended novels. Result
 * rows highlight the current keyword inside the title and author with a colored span built by
 * highlightKeyword. They also show the finish status and a formatted word count. The keyword is
 * shared by all result rows, so setKeyword must run before those rows bind and again whenever the
 * query changes.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.entity.SearchHotBean;
import com.lzx.sdk.reader_business.entity.TextMatchBean;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.WordCountFormatter;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

/**
 * Description:搜索页面
 */
public class SearchAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Each layout fixes the item type that convert casts to, such as SearchHistory for history
     * rows or Novel for recommendations. Any other layout binds nothing.
     */
    private int layoutRes;
    /**
     * Read only by result rows. String.contains throws on a null argument, so the keyword must be
     * set before any novel-list row binds.
     */
    private String keyword;

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
        this.layoutRes = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        if (layoutRes == R.layout.lzxsdk_item_search_hot_search) {
            bindSearchHot(helper, (SearchHotBean) item);
        } else if (layoutRes == R.layout.lzxsdk_item_search_history) {
            bindSearchHistory(helper, (SearchHistory) item);
        } else if (layoutRes == R.layout.lzxsdk_item_novel_list) {
            bindNovelList(helper, (NovelV2Bean) item);
        } else if (layoutRes == R.layout.lzxsdk_item_search_text_match) {
            bindTextMatch(helper, (TextMatchBean) item);
        } else if (layoutRes == R.layout.lzxsdk_item_search_recommend) {
            bindRecommend(helper, (Novel) item);
        }
    }

    private void bindRecommend(BaseViewHolder helper, Novel item) {
        ImageView ivCover = helper.getView(R.id.iv_item_recommend_cover);
        ImageLoadUtils.loadImage(mContext, ivCover, item.getCoverUrl());
        helper.setText(R.id.tv_item_recommend_title, item.getTitle());
    }

    private void bindTextMatch(BaseViewHolder helper, TextMatchBean item) {
        helper.setText(R.id.tv_item_search_text_match, item.getTitle());
    }

    private void bindNovelList(BaseViewHolder helper, NovelV2Bean bean) {
        ImageView ivCover = helper.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadImage(mContext, ivCover, bean.getCoverUrl());
        //标题
        CharSequence title = bean.getTitle();
        // Only the first occurrence is colored, because indexOf returns the earliest match. For
        // example, title "ABAB" with keyword "AB" gets a span over characters 0 to 2 only. Titles
        // without the keyword stay plain strings.
        if (bean.getTitle().contains(keyword)) {
            int start = bean.getTitle().indexOf(keyword);
            title = highlightKeyword(bean.getTitle(), keyword, start);
        }
         helper.setText(R.id.tv_item_novel_list_title,title);
        //作者
        CharSequence author = bean.getAuthor();
        // The author is matched on its own, by the same first-occurrence rule as the title, so the
        // keyword may color the title, the author, both or neither.
        if (bean.getAuthor().contains(keyword)) {
            int start = bean.getAuthor().indexOf(keyword);
            author = highlightKeyword(bean.getAuthor(), keyword, start);
        }
        helper.setText(R.id.tv_item_novel_list_author, author);
        helper.setText(R.id.tv_item_novel_list_introduction, bean.getIntroduction());
        CheckBox checkBox = helper.getView(R.id.cb_item_novel_list_isFinish);
        // As in the history list, only an isFinish value of 1 checks the box with the finished
        // label; any other value shows the ongoing label.
        if (bean.getIsFinish() == 1) {
            checkBox.setText("已完结");
            checkBox.setChecked(true);
        } else {
            checkBox.setText("连载中");
            checkBox.setChecked(false);
        }

        // The raw text count is passed through WordCountFormatter before display instead of being
        // shown as a bare number.
        helper.setText(R.id.tv_item_novel_list_chapterCount, WordCountFormatter.formatCount(bean.getTextCount()));
        helper.addOnClickListener(R.id.ic_rootLayout);
    }

    private void bindSearchHistory(BaseViewHolder helper, SearchHistory item) {
        helper.setText(R.id.tv_item_search_history, item.getName());
        helper.addOnClickListener(R.id.ll_rootlayout);
    }

    private void bindSearchHot(BaseViewHolder helper, SearchHotBean item) {
        helper.setText(R.id.tv_item_search_recommend, item.getTitle());
        // Only a hot value of 1 shows the hot marker. Any other value hides it, so a recycled row
        // does not keep the marker.
        if (item.getHot() == 1) {
            helper.getView(R.id.iv_item_search_recommend_hot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_item_search_recommend_hot).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ll_rootlayout);
    }

    /**
     * Only stores the keyword; rows already on screen keep their old highlight until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    //将关键字高亮
    private SpannableString highlightKeyword(String text, String keyword, int startPos) {
        SpannableString ss = new SpannableString(text);
        // The span runs from startPos up to startPos plus the keyword length, with the end
        // excluded. For example, start 2 with a three-character keyword colors characters 2, 3 and
        // 4.
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.rm_colorAccent)), startPos, startPos + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置高亮格式
        return ss;
    }
}
