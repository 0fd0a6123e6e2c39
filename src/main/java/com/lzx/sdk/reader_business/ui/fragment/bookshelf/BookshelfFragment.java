/*
 * Shows the novels saved on the shelf in a three-column grid, and shows recommended novels in the
 * same grid when the shelf is empty. The presenter reads the shelf and calls back refreshView. An
 * empty result triggers reqRecommendBook, which answers through refreshRecommend; the result is
 * cached in recommendList. A long press or the title bar's right button enters edit mode, where
 * the bottom bar selects, deletes or finishes. A delete goes through the presenter's deleteBooks,
 * which calls back onDeleteComplete to reset the bar and query again. Each onResume fetches the ad
 * config and loads one banner from one of two ad networks into fb_adLayout.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lzx.ad_api.services.AdManager;
import com.lzx.ad_api.skill.IAdService;
import com.lzx.advert_module.advert.service.AdClientManager;
import com.lzx.advert_module.util.AdLayoutUtils;
import com.lzx.advert_module.util.AdLog2;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.adapter.BookshelfAdapter;
import com.lzx.sdk.reader_business.ad.core.AdAction;
import com.lzx.sdk.reader_business.ad.core.AdCallbackAdapter;
import com.lzx.sdk.reader_business.ad.core.AdHttpUtils;
import com.lzx.sdk.reader_business.ad.core.AdPosition;
import com.lzx.sdk.reader_business.entity.AdConfigBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.search.SearchActivity;
import com.lzx.sdk.reader_business.ui.zxreadermain.ZXReaderMainBottomFragment;
import com.lzx.sdk.reader_business.utils.DisplayUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bookshelf screen: saved novels in a three-column grid, recommended novels when the shelf is
 * empty, and one banner ad slot. It implements UnifiedBannerADListener so it can be passed as this to the banner
 * constructor in loadGDTAD.
 */
public class BookshelfFragment extends MVPBaseFragment<BookshelfContract.View, BookshelfPresenter> implements
        BookshelfContract.View, UnifiedBannerADListener {

    /**
     * EventBus message string; reciveEvent matches on it to re-query the shelf, and
     * onDeleteComplete posts it, so this fragment also receives its own post while registered.
     */
    public static final String EVENT_REFRESH_BOOKSHELF = "BookshelfFragment.event_refresh_bookshelf" ;
    private BookshelfAdapter adapter;
    private View fb_titleBar,llBottom;
    private RadioButton fb_titleBar_leftBtn;
    private RadioButton fb_titleBar_rightBtn;
    private CheckBox rbSelect;
    private RadioButton rbDelect, rbFinish;
    private RecyclerView recyclerView;
    private HeadViewHolder headViewHolder;
    ViewGroup.LayoutParams bannerParams;
    /**
     * Set to an empty list in initBundleData; nothing in this class reads it afterwards.
     */
    private List<Object> advertList;
    private FrameLayout fb_adLayout;
    /**
     * Only the latest banner is kept; loadGDTAD destroys the previous one before replacing it, and
     * onDestroy destroys whatever is left.
     */
    private UnifiedBannerView unifiedBannerView;
    private IAdService iAdService;

    /**
     * Read from the "params" argument in initBundleData; when it is null, initView stops before
     * the grid, listeners, first query and EventBus registration are set up.
     */
    private ReceptionParams receptionParams;
    /*
     * 书架是否有书的记录
     */
    private boolean hasBook = false;
    /**
     * Cache of the last non-empty recommendation result, so later empty-shelf refreshes reuse it
     * instead of sending another request.
     */
    private List<Novel> recommendList;

    /**
     * Stores params under the "params" key, which initBundleData reads back.
     */
    public static BookshelfFragment newInstance(ReceptionParams params) {
        Bundle args = new Bundle();
        args.putParcelable("params", params);
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_bookshelf;
    }

    @Override
    public void setContentLayout(View contentView) {
        super.setContentLayout(contentView);
        fb_titleBar = contentView.findViewById(R.id.fb_titleBar);
        llBottom = contentView.findViewById(R.id.ll_bookshelf_bottom_bar);
        rbSelect = contentView.findViewById(R.id.rb_bookshelf_select);
        rbDelect = contentView.findViewById(R.id.rb_bookshelf_delete);
        recyclerView = contentView.findViewById(R.id.recycler_bookshelf);
        rbFinish = contentView.findViewById(R.id.rb_bookshelf_finish);
        fb_titleBar_leftBtn = contentView.findViewById(R.id.btn_bookshelf_back);
        fb_titleBar_rightBtn = contentView.findViewById(R.id.fb_titleBar_rightBtn);
        fb_adLayout = contentView.findViewById(R.id.fb_adLayout);
    }

    @Override
    protected void initBundleData() {
        adapter = new BookshelfAdapter();
        // Marks loading as finished, since the whole shelf is set at once with setNewData and
        // never paged.
        adapter.loadMoreEnd(false);
        if(getArguments()!=null){
            this.receptionParams = getArguments().getParcelable("params");
        }
        advertList = new ArrayList<>();
        // Created here but not used by the ad loading below, which goes through AdHttpUtils and
        // the ad SDKs directly.
        iAdService = AdManager.getInstance().createAdService();
    }

    @Override
    public void initView() {
        DisplayUtils.setLightStatusBar(getActivity(),true);
        if(receptionParams==null){
            return;
        }
        // A value of 1 shows the title bar and a colored status bar; any other value hides both.
        if(receptionParams.getShowTitleBar() == 1){
            showStatusBar(ResourceUtils.getColor(R.color.skin_status_bar_bg));
            fb_titleBar.setVisibility(View.VISIBLE);
        }else{
            fb_titleBar.setVisibility(View.GONE);
            hideStatusBar();
        }

        // With showBack of -1 the left button becomes a search entry when showSearch is 1, or is
        // hidden otherwise; onClick checks showSearch again to choose between searching and
        // finishing.
        if(receptionParams.getShowBack() == -1){
            if(receptionParams.getShowSearch() == 1){
                fb_titleBar_leftBtn.setButtonDrawable(R.mipmap.lzxsdk_ic_search_dark);
                fb_titleBar_leftBtn.setText("搜索");
            }else {
                fb_titleBar_leftBtn.setVisibility(View.INVISIBLE);
            }
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem indexes the data list, so this position excludes the header view, while
                // notifyItemChanged below adds getHeaderLayoutCount to reach the right row.
                final Novel novel = (Novel) adapter.getItem(position);
                if (novel == null) return;
                if (view.getId() == R.id.ic_rootlayout && !BookshelfFragment.this.adapter.isEditMode()) {
                    // llHint is visible only when the shelf is empty and the grid holds
                    // recommendations, so a tap on a recommended novel opens its detail page,
                    // while a tap on a shelf novel opens the reader.
                    if(headViewHolder.llHint.getVisibility() == View.VISIBLE){
                        NovelDetialActivity.jumpToNovelDetialActivity(BookshelfFragment.class, getContext(), String.valueOf(novel.getId()));
                    }else {
                        ReaderHelper.openReadPage(BookshelfFragment.class, getActivity(), novel.getId()+"");
                    }
                } else if (view.getId() == R.id.ic_rootlayout && BookshelfFragment.this.adapter.isEditMode()) {
                    novel.setChecked(!novel.getChecked());
                    BookshelfFragment.this.adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    // Keeps the select-all checkbox in step with manual toggling; for example,
                    // selecting the last unchecked of 5 books makes 5 == 5 and flips it to
                    // checked.
                    if (BookshelfFragment.this.adapter.getSelectedNovels().size() == BookshelfFragment.this.adapter.getData().size()) {
                        BookshelfFragment.this.rbSelect.setText("取消全选");
                        rbSelect.setChecked(true);
                    } else {
                        BookshelfFragment.this.rbSelect.setText("全选");
                        rbSelect.setChecked(false);
                    }
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long press is ignored while only recommendations are shown, so edit mode can't
                // be entered on novels that aren't on the shelf.
                if(!hasBook){
                    return false;
                }
                BookshelfAdapter bookshelfAdapter = (BookshelfAdapter) adapter;
                if (view.getId() == R.id.ic_rootlayout && !bookshelfAdapter.isEditMode()) {
                    bookshelfAdapter.enterEditMode();
                    setEditText(false);
                    llBottom.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        rbDelect.setOnClickListener(this);
        rbFinish.setOnClickListener(this);
        fb_titleBar_leftBtn.setOnClickListener(this);
        fb_titleBar_rightBtn.setOnClickListener(this);

        // Starts the right title button in its non-edit label before any mode change.
        setEditText(true);
        rbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled its own state before onClick runs, so isChecked
                // gives the new state to apply to every item.
                if (rbSelect.isChecked()) {
                    rbSelect.setText("取消全选");
                    adapter.selectAll();
                } else {
                    rbSelect.setText("全选");
                    adapter.deselectAll();
                }
            }
        });
        // Must run before queryBookShelf, because refreshView uses headViewHolder.llHint.
        initHeadView();

        // Results arrive through refreshView; the EventBus check after it avoids a duplicate
        // registration when initView runs again for the same instance.
        mPresenter.queryBookShelf();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initHeadView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_head_bookshelf, null);
        // Clears any earlier header so calling this again replaces the header instead of stacking
        // a second one.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder();
        headViewHolder.hnd_banner_advert = view.findViewById(R.id.hnd_banner_advert);
        headViewHolder.llHint = view.findViewById(R.id.ll_bookshelf_hint_add);
        headViewHolder.llHintAddBook = view.findViewById(R.id.ll_bookshelf_hint_add_book);
        headViewHolder.tv_bookshelf_recommend = view.findViewById(R.id.tv_bookshelf_recommend);
        // For this one channel id the add-book hint is hidden; every other channel shows it.
        if(TextUtils.equals(ReaderSdk.getChannelId(),"lkzm11006")){
            headViewHolder.llHintAddBook.setVisibility(View.GONE);
        }else {
            headViewHolder.llHintAddBook.setVisibility(View.VISIBLE);
        }
        headViewHolder.llHintAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the main bottom fragment to switch to the bookstore page, where books can
                // be added.
                EventBus.getDefault().post(ZXReaderMainBottomFragment.EVENT_SELECT_PAGE_BOOKSTORE);
                PageLogReporter.logClickEvent("bsf_add_book","");
            }
        });

        adapter.addHeaderView(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rb_bookshelf_delete) {
            List<Novel> novels = adapter.getSelectedNovels();
            // An empty selection sends no delete, but the click is still logged below.
            if (novels != null && novels.size() > 0) {
                mPresenter.deleteBooks(novels);
            }
            PageLogReporter.logClickEvent("bsf_edit_book","1");
        } else if (id == R.id.rb_bookshelf_finish) {
            adapter.exitEditMode();
            llBottom.setVisibility(View.GONE);
            rbSelect.setText("全选");
            rbSelect.setChecked(false);
            setEditText(true);
            PageLogReporter.logClickEvent("bsf_edit_book","0");
        } else if (id == R.id.btn_bookshelf_back) {
            // Mirrors initView: when showSearch is 1 the left button shows search, otherwise it
            // acts as back and closes the host.
            if(receptionParams!=null&&receptionParams.getShowSearch()==1){
                jumpTo(SearchActivity.class);
            }else {
                getContext().finish();
            }
        } else if (id == R.id.fb_titleBar_rightBtn) {
            // The right button toggles edit mode; leaving it clears the selection state of the
            // select-all checkbox, and entering it shows the bottom bar.
            if (adapter.isEditMode()) {
                setEditText(true);
                adapter.exitEditMode();
                llBottom.setVisibility(View.GONE);
                rbSelect.setText("全选");
                rbSelect.setChecked(false);
                PageLogReporter.logClickEvent("bsf_edit_book","0");
            } else {
                setEditText(false);
                adapter.enterEditMode();
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshView(List<Novel> list) {
        // An empty list switches the screen to the no-books state: long-press editing is disabled
        // and the edit button is hidden.
        if (list.size() == 0) {
            // 没有书籍状态
            hasBook = false;
            // Recommendations are requested asynchronously and arrive through refreshRecommend;
            // until then the grid is emptied, so deleted books no longer show.
            if(recommendList==null || recommendList.size()==0) {
                // Clearing first removes the deleted books from view until refreshRecommend fills
                // the grid; a failed request leaves it empty and recommendList null, so the next
                // empty refresh asks again.
                adapter.setNewData(null);
                mPresenter.reqRecommendBook();
            }else {
                adapter.setNewData(recommendList);
            }
            // Shows the hint header; its visibility is also what the item click uses to choose the
            // detail page over the reader.
            headViewHolder.llHint.setVisibility(View.VISIBLE);
            fb_titleBar_rightBtn.setEnabled(false);
            fb_titleBar_rightBtn.setVisibility(View.GONE);
        } else {
            //有书籍状态
            hasBook = true;
            // Setting the list replaces any recommendations shown earlier.
            headViewHolder.llHint.setVisibility(View.GONE);
            fb_titleBar_rightBtn.setEnabled(true);
            adapter.setNewData(list);
            fb_titleBar_rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true gives the label for entering edit mode, false the label for leaving it; callers pass
     * the opposite of the mode they have just entered.
     */
    private void setEditText(boolean show) {
        if(show)
            fb_titleBar_rightBtn.setText("编辑");
        else
            fb_titleBar_rightBtn.setText("取消");
    }

    @Override
    public void onDeleteComplete() {
        // Leaves edit mode and resets the bottom bar before re-querying, so the refreshed list is
        // not shown with stale checkboxes.
        setEditText(true);
        adapter.exitEditMode();
        llBottom.setVisibility(View.GONE);
        rbSelect.setText("全选");
        rbSelect.setChecked(false);
        EventBus.getDefault().post(EVENT_REFRESH_BOOKSHELF);
        // 重新查询
        mPresenter.queryBookShelf();
    }

    @Override
    public void refreshRecommend(List<Novel> subList) {
        // Null or empty results are ignored, keeping the grid as refreshView left it and not
        // caching anything.
        if(subList!=null && subList.size()>0){
            headViewHolder.tv_bookshelf_recommend.setVisibility(View.VISIBLE);
            adapter.setNewData(subList);
            recommendList = subList;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; unregistering stops reciveEvent from calling
        // the presenter after the fragment is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // headViewHolder is null when initView returned early, so the header banner is released
        // only if the header was built.
        if(headViewHolder!=null) {
            headViewHolder.hnd_banner_advert.releaseBanner();
        }
        if(unifiedBannerView!=null){
            unifiedBannerView.destroy();
        }
    }

    @Subscribe
    public void reciveEvent(String msg) {
        // Other String events on the bus are ignored.
        if (TextUtils.equals(msg, EVENT_REFRESH_BOOKSHELF)) {
            mPresenter.queryBookShelf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus in touch mode, or the key listener below would not receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( event.getAction() == KeyEvent.ACTION_DOWN ){
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        // Back first leaves edit mode and consumes the key; otherwise false lets
                        // the host handle back normally.
                        if(null != adapter && adapter.isEditMode()) {
                            adapter.exitEditMode();
                            llBottom.setVisibility(View.GONE);
                            setEditText(true);
                            rbSelect.setText("全选");
                            rbSelect.setChecked(false);
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        } );
        // Called on every resume, so the banner is reloaded each time the fragment comes back to
        // the foreground.
        loadAd();
    }

    private void loadAd() {
        AdHttpUtils.requestAdConfig(AdPosition.BANNER_BOOKSHLEF, new AdCallbackAdapter(){
            @Override
            public void onBack(AdConfigBean data) {
                // An advertiser value of 1 picks the UnifiedBannerView network; any other value
                // picks the TTAdNative express banner.
                if(data.getAdVertiser()==1){
                    loadGDTAD();
                }else {
                    loadCSJAD();
                }
            }
        });
    }

    /**
     * UnifiedBannerADListener callbacks; they fire on the banner built in loadGDTAD, because this
     * fragment is the listener passed there.
     */
    public void onADExposure() {
        AdLog2.logFormatted("loadGDTAD onADExposure");
        AdHttpUtils.reportAdPrd1("YOUR_GDT_POS_ID", AdPosition.BANNER_BOOKSHLEF, AdAction.SHOW);
    }

    public void onNoAD(AdError adError) {
        AdLog2.logFormatted( "loadGDTAD  onNoAD=%s",
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    public void onADReceive() {
        LogUtils.logWarn("loadGDTAD onADReceive");
        // Clears fb_adLayout before adding the banner so a reload doesn't leave the old ad beside
        // the new one.
        fb_adLayout.setVisibility(View.VISIBLE);
        fb_adLayout.removeAllViews();
        ViewGroup.LayoutParams params = AdLayoutUtils.newLayoutParams(fb_adLayout, 6.4f);
        fb_adLayout.addView(unifiedBannerView, params);
    }

    public void onADCloseOverlay() { }

    /**
     * Hides the slot entirely when the user closes the banner.
     */
    public void onADClosed() {
        fb_adLayout.removeAllViews();
        fb_adLayout.setVisibility(View.GONE);
    }

    public void onADLeftApplication() { }

    public void onADOpenOverlay() { }

    /**
     * After a click the gift claim and report are sent, then loadAd fetches the config again and
     * replaces the banner.
     */
    public void onADClicked() {
        LogUtils.logWarn("loadGDTAD onADClicked");
        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_BOOKSHLEF);
        AdHttpUtils.reportAdPrd1("YOUR_GDT_POS_ID", AdPosition.BANNER_BOOKSHLEF, AdAction.CLICK);
        loadAd();
    }

    private void loadGDTAD() {
        Map<String, String> advertOptions = new HashMap<>();
        advertOptions.put("tag_b1", "value_b1");
        advertOptions.put("tag_b2", "value_b2");
        // unifiedBannerView must be assigned before loadAD() so onADReceive adds this instance.
        // The previous banner is destroyed first, as onDestroy only releases the last one.
        if(unifiedBannerView!=null){
            unifiedBannerView.destroy();
        }
        this.unifiedBannerView = new UnifiedBannerView(getContext(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, advertOptions);
        unifiedBannerView.loadAD();

    }

    private void loadCSJAD() {
        // Sized once and then reused on later reloads; its width and height become the requested
        // size of the express ad.
        if(bannerParams==null){
            bannerParams = AdLayoutUtils.newDpLayoutParams(getContext(), fb_adLayout, 6);
        }
        TTAdNative ttAdNative = AdClientManager.obtainTTAd(getContext());
        ttAdNative.loadBannerExpressAd(AdClientManager.obtainAdSlot(1,"YOUR_CSJ_CODE_ID",bannerParams.width,bannerParams.height),new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog2.logFormatted("loadCSJAD onError code=%s  msg=%s",code,message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdLog2.logFormatted("loadCSJAD onBannerAdLoad");
                if (ads == null || ads.size() ==0) {
                    return;
                }
                // Only the first returned ad is used.
                TTNativeExpressAd expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdHttpUtils.claimAdGift(getContext(), AdPosition.BANNER_BOOKSHLEF);
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_CODE_ID", AdPosition.BANNER_BOOKSHLEF, AdAction.CLICK);
                        // A click claims the gift, reports it, and starts a fresh banner load, as
                        // the other network's click handler does.
                        loadAd();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdHttpUtils.reportAdPrd2("YOUR_CSJ_CODE_ID", AdPosition.BANNER_BOOKSHLEF, AdAction.SHOW);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdLog2.logFormatted("loadCSJAD onRenderFail code=%s  msg=%s",code,msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad view is attached only after rendering succeeds, so a render
                        // failure leaves the slot as it was.
                        fb_adLayout.removeAllViews();
                        fb_adLayout.addView(view);
                        fb_adLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Choosing a dislike reason removes the ad and hides the slot; cancelling changes
                // nothing.
                expressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        fb_adLayout.removeAllViews();
                        fb_adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Starts rendering; the view reaches the layout through onRenderSuccess above.
                expressAd.render();
            }
        });
    }

    /**
     * Holds the header views built in initHeadView, for use by refreshView, refreshRecommend and
     * onDestroy.
     */
    private class HeadViewHolder {
        Banner hnd_banner_advert;
        LinearLayout llHint;
        TextView tv_bookshelf_recommend;
        LinearLayout llHintAddBook;
    }
}
