/*
 * Shows the book store page as a vertical list of topic blocks, with a header that holds a banner
 * carousel and a four-column menu grid. initView builds the list and the header, then asks the
 * presenter for data. The presenter answers through showBlock, showBanner and showMenu, and each
 * of these caches its list so that onFragmentVisibleChange can redraw without a new request once
 * all three are present. Taps on list children, banner pages and menu cells are routed by the tag
 * or bean they carry. On failure, the ve_rootView overlay is shown and retries the request when
 * tapped.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.ColumnMenuAdapter;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.adapter.BannerColumnHolder;
import com.lzx.sdk.reader_business.custom_view.banner_view.MZBannerView;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerHolderCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.holder.BannerViewHolder;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import java.util.List;

public class BookStoresFragment extends MVPBaseFragment<BookStoresContract.View, BookStoresPresenter> implements BookStoresContract.View {


    RecyclerView fc_recyvleView;
    /**
     * Error overlay: onErrorHandlerView shows it with a retry listener, and onShowData hides it
     * again.
     */
    View ve_rootView;

    HomeMultiAdapter adapter;

    HeadViewHolder headViewHolder;
    /**
     * Stays null until the first showMenu call, and that null check is how the menu grid gets set
     * up only once.
     */
    ColumnMenuAdapter columMenuAdaptere = null;

    /**
     * These three caches stay null until the presenter delivers them. The presenter only calls a
     * show method for a non-empty section, so a section the server returns empty keeps its field
     * null, and every later visibility change requests again.
     */
    List<BannerBean> beansList;
    List<MultiBlockBean> menusList;
    List<TopicBlock> blockList;


    /*************************Fragment 生命周期*****************************/

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_columitem;
    }

    @Override
    protected void initBundleData() {
        // initView and initHeadView both use this adapter, so it has to exist before they run.
        adapter = new HomeMultiAdapter();
    }


    @Override
    public void initView() {

        fc_recyvleView = getViewById(R.id.fc_recyvleView);
        ve_rootView = getViewById(R.id.ve_rootView);

        fc_recyvleView.setLayoutManager(new LinearLayoutManager(getContext()));
        fc_recyvleView.setAdapter(adapter);

        // Each child view's tag decides the action: a Novel opens its detail page, a Long opens
        // the block list, and a MultiBlockBean goes to the generic dispatcher.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() instanceof Novel) {
                    Novel novel = (Novel) view.getTag();
                    //小说详情
                    NovelDetialActivity.jumpToNovelDetialActivity(ColumItemFragment.class, getContext(), String.valueOf(novel.getNovelId()));
                } else if (view.getTag() instanceof Long) {
                    //区块列表
                    TopicBlock block = (TopicBlock) adapter.getData().get(position);
                    // A missing default block is passed on as 0.
                    int defaultBlock = block.getDefaultBlock() == null ? 0 : block.getDefaultBlock().intValue();
                    BlockListActivity.jumpToBlocklListActivity(ColumItemFragment.class, getContext(), String.valueOf(block.getId()), block.getTitle(), defaultBlock);
                    //添加上报
                    PageLogReporter.logClickEvent("bs_novel_block", "" + block.getId());
                } else if (view.getTag() instanceof MultiBlockBean) {
                    MultiBlockBean block = (MultiBlockBean) view.getTag();
                    //其他地址
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), block);
                    //添加上报
                    PageLogReporter.logBlockClick(block);
                }
            }
        });

        //初始化 头部
        initHeadView();
        //请求栏目数据
        mPresenter.requestColum();
    }

    @Override
    public void showBanner(final List<BannerBean> beansList) {
        this.beansList = beansList;
        headViewHolder.banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                BannerBean bannerBean = beansList.get(position);
                // The banner is repacked as a MultiBlockBean so banner taps go through the same
                // dispatcher as menus and blocks: actionUrl becomes actionValue and imgUrl becomes
                // coverUrl.
                MultiBlockBean bean = new MultiBlockBean();
                bean.setActionType(bannerBean.getActionType());
                bean.setActionValue(bannerBean.getActionUrl());
                bean.setCoverUrl(bannerBean.getImgUrl());
                MultiBlockDispatchUtils.getInstance().dispatch(getContext(), bean);
            }
        });

        headViewHolder.banner.setPages(beansList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerColumnHolder();
            }
        });
        // The carousel is started only after setPages has given it the new pages.
        headViewHolder.banner.start();

    }


    @Override
    public void showMenu(List<MultiBlockBean> menus) {
        this.menusList = menus;
        // The first call shows the grid and builds it with four columns and a click handler; later
        // calls only swap the data.
        if (columMenuAdaptere == null) {
            headViewHolder.expandRecyclerView.setVisibility(View.VISIBLE);
            columMenuAdaptere = new ColumnMenuAdapter();
            headViewHolder.expandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            headViewHolder.expandRecyclerView.setAdapter(columMenuAdaptere);
            columMenuAdaptere.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MultiBlockBean block = (MultiBlockBean) adapter.getItem(position);
                    //执行跳转
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), block);
                }
            });
        }


        columMenuAdaptere.setNewData(menus);
    }

    @Override
    public void showBlock(List<TopicBlock> items) {
        this.blockList = items;

        adapter.setNewData(items);
    }

    @Override
    public void onShowData() {
        ve_rootView.setVisibility(View.GONE);
        // The listener is cleared so the hidden overlay no longer triggers a retry.
        ve_rootView.setOnClickListener(null);
    }

    @Override
    public void onErrorHandlerView(boolean isSHowEmpty) {
        ve_rootView.setVisibility(View.VISIBLE);
        // A tap hides the overlay and requests again; if that request also fails, the presenter
        // calls this method again and the overlay comes back.
        ve_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowData();
                //需要重新加载数据
                mPresenter.requestColum();
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            //可见时若数据不全则重新请求
            if (blockList == null || beansList == null || menusList == null){
                mPresenter.requestColum();
            } else {
                //当都不等于空时直接赋值
                showBanner(beansList);
                showBlock(blockList);
                showMenu(menusList);
            }
        }
    }

    private void initHeadView() {
        View headview = LayoutInflater.from(getActivity()).inflate(com.lzx.sdk.R.layout.lzxsdk_header_columitem, null);
        //头部view只添加一次
        if (adapter.getHeaderLayoutCount() > 0)
            adapter.removeAllHeaderView();
        headViewHolder = new HeadViewHolder(headview);
        adapter.addHeaderView(headview);
    }





    /********************************************内部类*******************************************/
    private class HeadViewHolder {
        ExpandRecyclerView expandRecyclerView;
        MZBannerView banner;

        public HeadViewHolder(View headView) {
            expandRecyclerView = headView.findViewById(R.id.hci_Rv);
            banner = headView.findViewById(R.id.hci_mzbanner);
            banner.setIndicatorVisible(true);
            banner.setIndicatorRes(R.drawable.lzxsdk_indicator_normal, R.drawable.lzxsdk_indicator_selected_2);
        }

    }


}
