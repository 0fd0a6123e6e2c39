/*
 * Inflates a holder layout and, only on a fresh creation, adds a HomeColumFragment to
 * fh_container, passing on the "params" parcelable that newInstance stored in this fragment's
 * arguments.
 */
package com.lzx.sdk.reader_business.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;

/**
 * The store home that ReaderSdk.route hands out: it hosts the column tabs (HomeColumFragment)
 * with this fragment's "params".
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance(ReceptionParams params) {
        Bundle args = new Bundle();
        args.putParcelable("params", params);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lzxsdk_fragment_home, container, false);
        // On restore the child fragment manager brings back the earlier HomeColumFragment itself,
        // so adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fh_container, HomeColumFragment.newInstance(getArguments().getParcelable("params"))).commit();
        }
        return view;
    }
}
