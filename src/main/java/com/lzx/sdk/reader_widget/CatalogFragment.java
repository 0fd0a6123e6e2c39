/*
 * Shows a book's chapter catalog, lets the user flip it between ascending and descending order,
 * and reports the chosen chapter to the host activity through ChapterListener. The adapter's list
 * is reversed in place when the order flips, so two index spaces exist: display positions in the
 * list and chapter indexes in book order; ChapterAdapter.setCurrentIndex takes a book-order index
 * and converts it. setChapters must run after onCreateView, because it enables the sort box and
 * sets the count text created in initViews.
 */
package com.lzx.sdk.reader_widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.RecyclerScrollbarDecorator;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_widget.listener.ChapterListener;
import com.lzx.sdk.reader_widget.page.ChapterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 目录视图
 */
public class CatalogFragment extends Fragment {

    RecyclerView recyclerView;
    TextView countView;
    CheckBox sortCheckBox;
    private View sortView;
    private ChapterAdapter adapter;

    private ChapterListener listener;

    /** 目录列表是否是倒序 **/
    private boolean reversed = false;

    /**
     * The adapter is built with the fragment, so getChapters and getChapter work before the view
     * exists.
     */
    public CatalogFragment() {
        adapter = new ChapterAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lzxsdk_frag_simple_recyclerview, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        if (activity != null && activity instanceof ChapterListener) {
            listener = (ChapterListener) activity;
        }
    }

    private void initViews(View view) {
        sortView = view.findViewById(R.id.fsr_sortView);
        sortView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.fsr_recyclerView);
        countView = (TextView) view.findViewById(R.id.fsr_tv_num);
        sortCheckBox = (CheckBox) view.findViewById(R.id.fsr_iv_sort);

        adapter.loadMoreEnd(false);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChapterBean bean = (ChapterBean) adapter.getItem(position);
                if (bean != null) {
                    switch (view.getId()) {
                        case R.id.ic_rootLayout:
                            if (!bean.isSelected()) {
                                // position is a display position; when reversed it is turned back
                                // into a book-order index. For 10 chapters shown reversed, tapping
                                // row 0 passes 9, which the adapter maps back to row 0 to
                                // highlight.
                                CatalogFragment.this.adapter.setCurrentIndex(reversed ? CatalogFragment.this.adapter.getData().size() - (position + 1) : position);
                                if (listener != null) {
                                    if (sortCheckBox.isChecked()){
                                        // The host receives the book-order index: with the box
                                        // checked, row 0 of 10 is reported as chapter 9.
                                        listener.onCatalogItemSelected(CatalogFragment.this.adapter.getData().size() - (position + 1));
                                    }else {
                                        listener.onCatalogItemSelected(position);
                                    }
                                }
                            }
                            break;
                    }

                }
            }
        });

        //目录是否倒序状态切换
        sortCheckBox.setEnabled(false);
        // The box stays disabled until setChapters supplies data; toggling it reorders the list
        // and passes the checked state to setPageTurnable.
        sortCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setReversed(isChecked);
                if (listener != null) {
                    listener.setPageTurnable(isChecked);
                }
            }
        });

        StateListDrawable scrollerDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_sp_scrollbar);
        StateListDrawable railDrawable = (StateListDrawable) getResources().getDrawable(R.drawable.lzxsdk_bg_scrollbar);
        new RecyclerScrollbarDecorator(recyclerView, scrollerDrawable, railDrawable,scrollerDrawable, railDrawable, ResourceUtils.getDimensionPixelOffset(R.dimen.dp_23),0,0);
    }

    /**
     * 更新章节的付费状态
     * @param payType     1.所有付费章节标记为已购买  2.指定章节标记为已购买
     * @param chapterId   章节id
     */
    public void updatePayState(int payType, String chapterId){
        // payType 1 turns every unpaid chapter (state 0) into purchased (2), leaving free chapters
        // (1) alone; payType 2 marks only chapters whose id, as text, equals chapterId; any other
        // value changes nothing but still refreshes.
        if (payType == 1){
            for(ChapterBean chapterBean : adapter.getData()){
                if (chapterBean.getPayState() == 0){
                    chapterBean.setPayState(2);
                }
            }
        }else if (payType == 2){
            for(ChapterBean chapterBean: adapter.getData()){
                // getChapterId is turned into a string so it can be compared with the string id.
                if (TextUtils.equals(chapterId, "" + chapterBean.getChapterId())){
                    chapterBean.setPayState(2);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void setReversed(boolean reversed) {
        if (this.reversed == reversed) return;

        // The current display position is converted to a book-order index before the list flips;
        // with 10 chapters, display 2 in ascending order is chapter 2, which after reversal is
        // highlighted at display 7.
        int currentIndex = this.reversed ? adapter.getData().size() - (adapter.getCurrentIndex() + 1) : adapter.getCurrentIndex();

        Collections.reverse(adapter.getData());
        this.reversed = reversed;
        adapter.setReversed(reversed);

        selectChapter(currentIndex);
    }

    /**
     * 滚动到响应位置
     */
    public void scrollToPosition(int position) {
        // Takes a display position, not a book-order index, when the list is reversed.
        recyclerView.scrollToPosition(position);
    }

    public List<ChapterBean> getChapters() {
        return adapter.getData();
    }

    public ChapterBean getChapter(int position) {
        return adapter.getItem(position);
    }

    public void setChapters(List<ChapterBean> beans) {
        if (beans != null) {
            List<ChapterBean> datas = new ArrayList<>();
            datas.addAll(beans);
            // Copies the input so reversing never touches the caller's list; the count shows the
            // full chapter total.
            if (reversed) Collections.reverse(datas);
            sortCheckBox.setEnabled(true);
            adapter.setNewData(datas);
            countView.setText(String.format("共%s章", beans.size()));
        }
    }

    public void selectChapter(int position) {
        // Expects a book-order index; the adapter converts it to a display position when reversed.
        adapter.setCurrentIndex(position);
    }

    public int getCurrentPosition(){
        // Returns the display position of the highlighted row, which differs from the book-order
        // index when reversed.
        return adapter.getCurrentIndex();
    }
}
