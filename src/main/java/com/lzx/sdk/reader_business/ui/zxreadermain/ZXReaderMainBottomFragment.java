/*
 * Hosts three child fragments behind a RadioGroup. onCreateView builds them from the "params"
 * argument, and checking the store button then shows the first page through onCheckedChanged. A
 * page is added once and after that only hidden or shown, so each keeps its state while another
 * tab is active; currentPage tracks the visible one. The fragment is registered on the default
 * EventBus from onCreateView until onDestroyView.
 */
package com.lzx.sdk.reader_business.ui.zxreadermain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The full store: bottom tabs switch between the store, the bookshelf and "mine", each given this
 * fragment's "params". The shelf's "add books" event selects the store tab.
 */
public class ZXReaderMainBottomFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * The string that onEvent compares against; any other string posted on the bus is ignored
     * here.
     */
    public static final String EVENT_SELECT_PAGE_BOOKSTORE = "lzxsdk_select_page_bookstore";

    private RadioGroup radioGroup;
    private Fragment[] pages;
    private Fragment currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lzxsdk_fragment_main_bottom, container, false);
        // Needs arguments to be set; ZXReaderMainActivity passes its own intent extras as them.
        ReceptionParams params = getArguments().getParcelable("params");
        pages = new Fragment[]{HomeColumFragment.newInstance(params), BookshelfFragment.newInstance(params), MineFragment.newInstance(params)};
        radioGroup = view.findViewById(R.id.fmb_rg_tabs);
        radioGroup.setOnCheckedChangeListener(this);
        // Runs after the listener is set, so the store page is added through onCheckedChanged.
        radioGroup.check(R.id.fmb_rb_store);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than shelf or mine falls back to the store page at index 0.
        Fragment page = pages[checkedId == R.id.fmb_rb_shelf ? 1 : checkedId == R.id.fmb_rb_mine ? 2 : 0];
        // RadioGroup.check() reports the same id twice
        if (page == currentPage) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentPage != null) {
            transaction.hide(currentPage);
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.fmb_container, page);
        }
        // currentPage is set right after the commit is queued, so a second selection made before
        // it runs still hides the right page.
        transaction.commit();
        currentPage = page;
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(EVENT_SELECT_PAGE_BOOKSTORE, event)) {
            // Goes through onCheckedChanged like a tap, and changes nothing if the store is
            // already the current page.
            radioGroup.check(R.id.fmb_rb_store);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
