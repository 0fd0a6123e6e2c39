/*
 * Adapts the chapter catalog, labelling each row with a 1-based number and a pay status. The
 * number follows the adapter position, or counts down from the list size when descending is set,
 * so the data order must match the chosen direction. markChaptersPurchased changes chapters from
 * paid to purchased in place and refreshes the list.
 */
package com.lzx.sdk.reader_business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.utils.ResourceUtils;

public class CatalogAdapter extends BaseQuickAdapter<NovelChapterBean, BaseViewHolder> {

    //是否倒排(从后往前)
    private boolean descending = false;

    public CatalogAdapter() {
        super(R.layout.lzxsdk_item_catalog, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelChapterBean item) {
        // With 10 chapters, adapter position 0 shows 1 normally and 10 when descending; position 9
        // shows 10 or 1.
        int position = helper.getAdapterPosition() + 1;
        if (descending) {
            //倒排
            position = getData().size() - helper.getAdapterPosition();
        }
        helper.setText(R.id.ic_tv_chapterName, String.format("%s. %s", position, item.getChapter()));

        // isFree codes: 1 free, 0 paid, 2 purchased; any other value leaves whatever text and
        // color the view already shows.
        if (item.getIsFree() == 1) {
            helper.setText(R.id.ic_tv_chapterPay, "免费");
            helper.setTextColor(R.id.ic_tv_chapterPay, ResourceUtils.getColor(R.color.skin_textClor_dark2));
        } else if (item.getIsFree() == 0) {
            helper.setText(R.id.ic_tv_chapterPay, "付费");
            helper.setTextColor(R.id.ic_tv_chapterPay, ResourceUtils.getColor(R.color.rm_colorAccent));
        } else if (item.getIsFree() == 2) {
            //购买
            helper.setText(R.id.ic_tv_chapterPay, "已购买");
            helper.setTextColor(R.id.ic_tv_chapterPay, ResourceUtils.getColor(R.color.skin_textClor_dark2));
        }
    }

    /**
     * Only stores the flag; call notifyDataSetChanged afterwards so existing rows are renumbered.
     */
    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public boolean isDescending() {
        return descending;
    }

    /**
     * 生成购买标记
     */
    public void markChaptersPurchased(int class_id, int pos) {
        if (getData() != null && getData().size() > 0) {
            if (class_id == 1) {
                //全部购买
                for (NovelChapterBean novelChapterBean : getData()) {
                    if (novelChapterBean.getIsFree() == 0) {
                        //此章节收费
                        novelChapterBean.setIsFree(2);
                    }
                }
            } else if (class_id == 2) {
                for (NovelChapterBean bean : getData()) {
                    if (pos == bean.getId()) {
                        bean.setIsFree(2);
                    }
                }
            }
            //刷新状态
            notifyDataSetChanged();
        }
    }
}
