/*
 * Binds chapters to catalog rows with a running number, a free, paid or purchased label and a
 * highlight for the current chapter. It holds the current row and the reversed flag that
 * CatalogFragment sets after flipping the list, using that flag both to number rows and to map
 * book-order indexes to rows.
 */
package com.lzx.sdk.reader_widget;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_widget.page.ChapterBean;

public class ChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    private int currentIndex = 0;
    /** 章节列表是否是倒序显示 **/
    private boolean reversed = false;

    public ChapterAdapter() {
        super(R.layout.lzxsdk_item_chapter, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterBean item) {

        TextView chapterNameView = helper.getView(R.id.ic_tv_chapterName);
        int position = helper.getAdapterPosition();
        // Numbers follow book order whatever the display order: reversed with 10 chapters, row 0
        // shows 10 and row 9 shows 1; otherwise row 0 shows 1.
        String str = String.format("%s. %s", reversed ? getData().size() - helper.getAdapterPosition() : position + 1, item.getChapterName());
        chapterNameView.setText(str);

        // Pay state 1 is free, 0 is paid and 2 is purchased; any other value sets no label.
        if(item.getPayState() == 1) {
            helper.setText(R.id.ic_tv_chapterPay, "免费");
            helper.setTextColor(R.id.ic_tv_chapterPay, ResourceUtils.getColor(R.color.skin_textClor_dark2));
        }else if(item.getPayState() == 0) {
            helper.setText(R.id.ic_tv_chapterPay, "付费");
            helper.setTextColor(R.id.ic_tv_chapterPay, ResourceUtils.getColor(R.color.rm_colorAccent));
        }else if(item.getPayState() == 2) {
            helper.setText(R.id.ic_tv_chapterPay, "已购买");
            helper.setTextColor(R.id.ic_tv_chapterPay, ResourceUtils.getColor(R.color.skin_textClor_dark2));
        }

        if (item.isSelected()) {
            chapterNameView.setTextColor(ReaderHelper.getResources().getColor(R.color.rm_colorAccent));
        } else {
            chapterNameView.setTextColor(ReaderHelper.getResources().getColor(R.color.readpage_txt_btn_color));
        }

        // Only the root layout is registered, so taps arrive through the item-child click listener
        // rather than the item click listener.
        helper.addOnClickListener(R.id.ic_rootLayout);

    }

    public void setReversed(boolean reversed){
        this.reversed = reversed;
    }

    public void setCurrentIndex(int currentIndex) {
        if (getData() == null) return;

        if(reversed) {
            // Turns a book-order index into a row: reversed with 10 chapters, index 9 becomes row
            // 0.
            currentIndex = getData().size() - (currentIndex + 1);
        }

        this.currentIndex = currentIndex;
        // One row is selected after this, or none when the index falls outside the list; the whole
        // list is then redrawn.
        for (int i = 0; i < getData().size(); i++) {
            ChapterBean bean = getData().get(i);
            if (i == this.currentIndex) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
