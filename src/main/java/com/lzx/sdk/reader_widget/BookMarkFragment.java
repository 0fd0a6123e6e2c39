/*
 * Shows the reader's bookmarks in a list and forwards a tapped bookmark to the hosting activity
 * through ChapterListener. The host feeds the list with setBookMarks, addBookMark and
 * removeBookMark, which keep an empty-list hint in step with the data. These calls need the view
 * created first, since the adapter and hint view are built in initViews.
 */
package com.lzx.sdk.reader_widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_widget.event.BookMarkBean;
import com.lzx.sdk.reader_widget.listener.ChapterListener;

import java.util.List;

/**
 * 书签列表视图
 */
public class BookMarkFragment extends Fragment {

    RecyclerView recyclerView;
    TextView hintView;
    private BookMarkAdapter adapter;

    private ChapterListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lzxsdk_frag_simple_recyclerview, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the activity only if it implements ChapterListener; otherwise
        // it stays null and taps are ignored.
        Activity activity = (Activity) context;
        if (activity != null && activity instanceof ChapterListener) {
            listener = (ChapterListener) activity;
        }
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fsr_recyclerView);
        hintView = (TextView) view.findViewById(R.id.tv_fsr_hint);
        // The hint shows until bookmarks arrive.
        hintView.setVisibility(View.VISIBLE);
        adapter = new BookMarkAdapter();
        adapter.loadMoreEnd(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookMarkBean bookMarkBean = (BookMarkBean) adapter.getItem(position);
                if (listener != null) {
                    // Passes the bookmark's top line, book id and chapter position so the host can
                    // jump to that spot.
                    listener.onBookMarkSelected(bookMarkBean.getTopLineContent(),bookMarkBean.getBookId(),bookMarkBean.getChapterPosition());
                }
            }
        });
    }

    public void setBookMarks(List<BookMarkBean> bookMarks){
        // A null or empty list leaves the hint's visibility unchanged.
        if (bookMarks != null && bookMarks.size() > 0){
            hintView.setVisibility(View.GONE);
        }

        adapter.setNewData(bookMarks);
    }

    public void addBookMark(BookMarkBean bookMarkBean) {
        adapter.addData(bookMarkBean);

        if (adapter.getData().size() > 0) {
            hintView.setVisibility(View.GONE);
        }
    }

    public void removeBookMark(Long id) {
        int removePos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            // id is dereferenced, so it must not be null; only the first bookmark with that id is
            // removed.
            if (id.equals(adapter.getData().get(i).getId())) {
                removePos = i;
                break;
            }
        }

        if (removePos > -1) {
            adapter.getData().remove(removePos);
        }

        // The list is edited directly, bypassing the adapter's own remove, so a full refresh is
        // needed to redraw it.
        adapter.notifyDataSetChanged();

        if (adapter.getData().size() == 0) {
            hintView.setVisibility(View.VISIBLE);
        }
    }
}
