/*
 * Shows the category page as a tab strip over a ViewPager, with one CategoryChildFragment for each
 * top-level category. setContentLayout reads the ReceptionParams argument and binds the views.
 * initView applies the title-bar and back-button options and requests level-1 categories. The
 * presenter answers with refresh or noDataOrError, and noDataOrError shows a refresh bar that
 * requests again when tapped.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.fragment.category.categorychild.CategoryChildFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.utils.DisplayUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends MVPBaseFragment<CategoryContract.View, CategoryPresenter> implements CategoryContract.View {

    private static final String TAG = "Category2Fragment";


    private SlidingTabLayout tabLayoutL1;
    private ViewPager vp;
    private RadioButton btnBack;
    private LinearLayout llRefresh;
    private ReceptionParams receptionParams;


    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_category;
    }

    /**
     * The params are stored under "params", the key that setContentLayout reads back.
     */
    public static CategoryFragment newInstance(ReceptionParams params) {
        Bundle args = new Bundle();
        args.putParcelable("params", params);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public void setContentLayout(View contentView) {
        super.setContentLayout(contentView);
        if (getArguments() != null)
            receptionParams = getArguments().getParcelable("params");
        tabLayoutL1 = contentView.findViewById(R.id.tl_category_L1);
        vp = contentView.findViewById(R.id.vp_category);
        btnBack = contentView.findViewById(R.id.btn_category_back);

        llRefresh = contentView.findViewById(R.id.ll_refresh);

        btnBack.setOnClickListener(this);
        llRefresh.setOnClickListener(this);

    }

    @Override
    public void initView() {
        DisplayUtils.setLightStatusBar(getActivity(), false);

        // Without params, the options are not applied and no categories are ever requested.
        if (receptionParams == null) return;

        if (receptionParams.getShowTitleBar() == 1) {
            showStatusBar(ResourceUtils.getColor(R.color.rm_colorAccent));
        }

        // A value of -1 hides the back button; any other value leaves it as the layout defines it.
        if (receptionParams.getShowBack() == -1){
            btnBack.setVisibility(View.GONE);
        }

        mPresenter.requesCategory(1);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_category_back) {
            getContext().finish();
        } else if (v.getId() == R.id.ll_refresh) {
            llRefresh.setVisibility(View.GONE);
            mPresenter.requesCategory(1);
        }
    }

    @Override
    public void noDataOrError() {
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh(List<ClassifyBean> list) {
        // An empty or null list leaves the tabs unchanged and does not show the refresh bar.
        if (list != null && list.size() > 0) {
            String[] mTitles = new String[list.size()];
            ArrayList<Fragment> fragments = new ArrayList<>(list.size());
            // Titles and fragments are filled in the same order, so tab i shows page i, and each
            // page receives its category id as a string.
            for (int i = 0; i < list.size(); i++) {
                ClassifyBean bean = list.get(i);
                mTitles[i] = bean.getClassifyName();
                fragments.add(CategoryChildFragment.newInstance(String.valueOf(bean.getId())));
            }
            tabLayoutL1.setViewPager(vp, mTitles, getActivity(), fragments);
            // With the limit equal to the page count, the ViewPager keeps every category page
            // alive instead of recreating it.
            vp.setOffscreenPageLimit(list.size());
        }
    }

}
