/*
 * Adapts a list of novels for the bookshelf, binding each novel's title and cover and showing a
 * selection button while edit mode is on. Selection lives in each Novel's checked flag rather than
 * in the adapter. Entering edit mode clears every flag, and getSelectedNovels reads the flags back
 * in list order. Subclasses reuse the mode and selection logic with their own layout.
 */
package com.lzx.sdk.reader_business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.NoFocuseRadioButton;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class BookshelfAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {

    //是否处于编辑模式，默认否（初始化定义）
    protected boolean editMode = false;

    public BookshelfAdapter() {
        this(R.layout.lzxsdk_item_bookshelf);
    }

    /**
     * Protected so a subclass can supply a different item layout; that layout must contain the
     * view ids its own convert looks up.
     */
    protected BookshelfAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {

        helper.setText(R.id.ib_tv_title, item.getTitle());
        ImageView bookCover = helper.getView(R.id.iv_item_bookshelf_cover);
        ImageLoadUtils.loadRoundRect(mContext, bookCover,item.getCoverUrl());
        NoFocuseRadioButton checkStatus = helper.getView(R.id.ibs_checkStatus);
        RelativeLayout rl_checkStatus = helper.getView(R.id.rl_checkStatus);
        // Checked state is written on every bind because views are recycled and would otherwise
        // keep the previous item's state.
        checkStatus.setChecked(item.getChecked());
        if (editMode) {
            rl_checkStatus.setVisibility(View.VISIBLE);
        } else {
            rl_checkStatus.setVisibility(View.GONE);
        }

        // Click and long-click on the root are delivered through the adapter's child listeners, so
        // the hosting screen decides what each one does.
        helper.addOnClickListener(R.id.ic_rootlayout);
        helper.addOnLongClickListener(R.id.ic_rootlayout);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        editMode = true;
        // 清空之前的的选择
        deselectAll();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        editMode = false;
        // Selections are kept when leaving edit mode; only the visibility of the selection area
        // changes after this refresh.
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        // The size check only skips the loop; the refresh still runs for an empty list.
        if (getData().size() > 0) {
            for (Novel novel : getData()) {
                novel.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void deselectAll() {
        if (getData().size() > 0) {
            for (Novel novel : getData()) {
                novel.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前选择的小说
     */
    public List<Novel> getSelectedNovels() {
        // Returns a new list in the order of getData(); it is empty when nothing is checked.
        List<Novel> novelList = new ArrayList<>();
        if (getData().size() > 0) {
            for (Novel novel : getData()) {
                boolean checked = novel.getChecked();
                if (checked) {
                    novelList.add(novel);
                }
            }
        }
        return novelList;
    }

}
