/*
 * Shows the third-level categories under one second-level category as sliding tabs, one
 * Category3Fragment per tab, with two check boxes choosing the sort type. Intent extras supply the
 * parent id and the title. initView wires the listeners and calls the presenter with that id, and
 * refreshLv2 builds the fragments and tabs from a list. The shared type field and selectFragment
 * join the two paths that reload a list: switching pages copies type into the newly shown
 * fragment's request, and checking a box copies the new type into the current fragment's request.
 */
package com.lzx.sdk.reader_business.ui.category3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.category3.category3.Category3Fragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Category3Activity extends MVPBaseActivity<Category3Contract.View, Category3Presenter> implements CompoundButton.OnCheckedChangeListener, Category3Contract.View {

    //ui
    private RelativeLayout v_titleView;
    private RadioButton backBtn, titleBtn;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private CheckBox cbNewest, cbHot;

    //data
    private String category2Id, categoryName;
    private ArrayList<Fragment> fragmentList;
    /**
     * Sort type: 0 when the hot box is checked and 1 when the newest box is checked. It starts at
     * 0.
     */
    private int type = 0;
    /**
     * The fragment whose list the check boxes reload. It is null until refreshLv2 runs, then it is
     * the first tab until another page is selected.
     */
    private Category3Fragment selectFragment;


    @Override
    protected void initIntentData() {
        if (getIntent() != null) {
            category2Id = getIntent().getStringExtra("category2Id");
            categoryName = getIntent().getStringExtra("categoryName");
        }
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_category3);
        slidingTabLayout = findViewById(R.id.ac3_slidingTablayout);
        viewPager = findViewById(R.id.ac3_viewPager);
        v_titleView = findViewById(R.id.ac3_titleLayout);
        backBtn = findViewById(R.id.ac3_back);
        titleBtn = findViewById(R.id.ac3_title);

        cbHot = findViewById(R.id.fc3_cb_hot);
        cbNewest = findViewById(R.id.fc3_cb_newest);
    }

    @Override
    protected void initView() {
        // The title bar grows by the status bar height and gets that height as top padding, so its
        // buttons keep their original room below the status bar area.
        removeStatusBar();
        hiddenTitleBar();
        //标题栏高度加上状态栏的高度
        ViewGroup.LayoutParams layoutParams = v_titleView.getLayoutParams();
        layoutParams.height = layoutParams.height
                + ResourceUtils.getStatusBarHeightDefault();
        v_titleView.setLayoutParams(layoutParams);
        v_titleView.setPadding(ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_small),
                ResourceUtils.getStatusBarHeightDefault(), ResourceUtils.getDimensionPixelOffset(R.dimen.component_margin_small), 0);
        titleBtn.setText(categoryName);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cbNewest.setOnCheckedChangeListener(this);
        cbHot.setOnCheckedChangeListener(this);
        //TabLayout内容区域切换事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The request stored in the fragment's arguments is reused with the current type,
                // so moving to this tab applies the sort chosen meanwhile. refreshFilter then
                // reloads the list from page 1.
                selectFragment = (Category3Fragment) fragmentList.get(position);
                CategoryNovelListReq req = selectFragment.getArguments().getParcelable("CategoryNovelListReq");
                req.setType(type);
                selectFragment.refreshFilter(req);
                //日志上报
                PageLogReporter.logClickEvent("nc_classify_l3", "" + req.getClassifyId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // fragmentList and the tabs exist only after refreshLv2 is called. Until then the
        // check-box handler finds no selected fragment.
        mPresenter.requestLv3(category2Id);
    }


    public static void jumpToCategory3(Class clazz, Context context, String category2Id, String categoryName) {
        Intent intent = new Intent(context, Category3Activity.class);
        intent.putExtra("category2Id", category2Id);
        intent.putExtra("categoryName", categoryName);
        // pvName carries the caller's simple class name. The other two keys are the ones
        // initIntentData reads.
        intent.putExtra("pvName", clazz.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void refreshLv2(String title, List<ClassifyBean> list) {
        // Expects at least one entry, since the first fragment becomes selectFragment.
        fragmentList = new ArrayList<>(list.size());
        String[] title3list = new String[list.size()];

        fragmentList = new ArrayList<>(list.size());
        // Each tab gets its own request for its classify id, starting at the current type, since
        // onPageSelected does not run for the first tab. It applies the type again on selection.
        for (int i = 0; i < list.size(); i++) {
            title3list[i] = list.get(i).getClassifyName();
            int id = list.get(i).getId();
            CategoryNovelListReq req = new CategoryNovelListReq(id, 0);
            req.setClassifyId(list.get(i).getId());
            req.setType(type);
            fragmentList.add(Category3Fragment.newInstance(req));
        }
        selectFragment = (Category3Fragment) fragmentList.get(0);
        slidingTabLayout.setViewPager(viewPager, title3list, this, fragmentList);
    }


    /**
     * checkbox切换Type
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks and re-enables the other and disables itself, so one box stays
        // checked and cannot be tapped off. The nested setChecked(false) fires this method again
        // with isChecked false, and that call does nothing.
        if (buttonView.getId() == R.id.fc3_cb_hot) {
            //人气最高
            if (isChecked) {
                cbNewest.setEnabled(true);
                cbNewest.setChecked(false);
                cbHot.setEnabled(false);
                type = 0;
                if (selectFragment != null) {
                    // The logged value is the classify id with the type appended. For example, id
                    // 57 gives "57#0" here and "57#1" under newest.
                    CategoryNovelListReq req = selectFragment.getArguments().getParcelable("CategoryNovelListReq");
                    req.setType(type);
                    selectFragment.refreshFilter(req);
                    //日志上报
                    PageLogReporter.logClickEvent("nc_novel_order", req.getClassifyId() + "#0");
                }
            }
        } else if (buttonView.getId() == R.id.fc3_cb_newest) {
            //最新上架
            if (isChecked) {
                cbHot.setEnabled(true);
                cbHot.setChecked(false);
                cbNewest.setEnabled(false);
                type = 1;
                if (selectFragment != null) {
                    CategoryNovelListReq req = selectFragment.getArguments().getParcelable("CategoryNovelListReq");
                    req.setType(type);
                    selectFragment.refreshFilter(req);
                    //日志上报
                    PageLogReporter.logClickEvent("nc_novel_order", req.getClassifyId() + "#1");
                }
            }
        }
    }
}
