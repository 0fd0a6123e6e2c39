/*
 * Loads a novel's detail and chapter list, downloads chapter texts into the cache for the reader,
 * and places chapter, book and batch orders, reporting back through the IBookChapters and
 * BuyListener callbacks set on it. loadBookChapters fetches the detail through RetrofitFactory2,
 * then on an io thread makes a blocking chapter-list request and builds a full link for each
 * chapter. Its detail is kept in novelDetail, which later fills the title and cover of every
 * order. loadChapterContents requests uncached chapters one after another and saves each text
 * under its title, buying a paid chapter on the spot when auto-purchase is on. purchaseChapter
 * resolves the user id first and then submits a batch or a single order, and RetrofitFactory2 must
 * have been built before either load method runs.
 */
package com.lzx.sdk.reader_widget.data_covert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.request_entity.NovelBatchBuyReq;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.http.response_entity.UserInfoRes;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.NetStatusUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.sdk.reader_widget.cache.ChapterCacheUtils;
import com.lzx.sdk.reader_widget.cache.MakeUpBookToolManager;
import com.lzx.sdk.reader_widget.data_covert.i.BookService;
import com.lzx.sdk.reader_widget.data_covert.i.BuyListener;
import com.lzx.sdk.reader_widget.data_covert.i.IBookChapters;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.BaseViewModel;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.BookChaptersBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelChapterBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelChapterContentBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelChapterListRes;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelDetailBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelDetailRes;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.VMBookContentBox;
import com.lzx.sdk.reader_widget.page.ChapterBean;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc   :关于付费章节的获取逻辑
 */
public class ChapterPurchaseViewModel extends BaseViewModel {

    /**
     * Both listeners may be null, and every callback site checks them before use.
     */
    IBookChapters chapterListener;
    BuyListener buyListener;
    /**
     * Subscription of the latest loadChapterContents run; the next call disposes it so an older
     * run stops delivering texts once a new one starts.
     */
    Disposable disposable;
    /**
     * Title and id of the chapter whose response loadChapterContents expects next. onNext saves
     * the text under this title and then polls the next pair, and a null title means the queue is
     * drained.
     */
    String currentChapterTitle;
    Integer currentChapterId;

    private LoginHelper userSession;
    /**
     * Detail kept by the last successful loadBookChapters. Order parameters take the book title
     * and cover from it, or empty strings while it is still null.
     */
    private NovelDetailBean novelDetail = null;
    /**
     * 全局使用一个gson 对象
     */
    private Gson gson = new Gson();

    /**
     * The LoginHelper supplies the user id for chapter links and orders, and its isRealPerson
     * check gates the automatic purchase.
     */
    public ChapterPurchaseViewModel(Context context, LoginHelper helper) {
        super(context);
        this.userSession = helper;
    }

    /**
     * 章节获取 回调
     */
    public void setChapterListener(IBookChapters listener) {
        this.chapterListener = listener;
    }

    /**
     * 设置购买的监听
     */
    public void setBuyListener(BuyListener listener) {
        this.buyListener = listener;
    }

    /**
     * 加载书籍的全部章节
     */
    public void loadBookChapters(String bookId) {
        // The detail request runs on an io thread and the following map stays on that thread, so
        // its blocking OkHttp call and requestUidSync stay off the main thread; only the finished
        // box is handed to the main thread.
        LogUtils.logWarn("1 threadName = %s", Thread.currentThread().getName());
        RetrofitFactory2.getInstance()
                .create(BookService.class)
                .getNovelDetail(NovelApiUrls.queryNovelById, new RequestFormat().formatGet("id", bookId))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<NovelDetailRes, ObservableSource<NovelDetailBean>>() {
                    @Override
                    public ObservableSource<NovelDetailBean> apply(NovelDetailRes detailRes) throws Exception {
                        return toDetailBean(detailRes);
                    }

                    public ObservableSource<NovelDetailBean> toDetailBean(NovelDetailRes detailRes) throws Exception {
                        // RxJava 2 rejects a null item in Observable.just, so a response without
                        // data ends in onError rather than reaching the null check in
                        // buildBookContent.
                        return Observable.just(detailRes.getData());
                    }
                })
                .map(new Function<NovelDetailBean, VMBookContentBox>() {

                    @Override
                    public VMBookContentBox apply(NovelDetailBean novelDetailBean) throws Exception {
                        return buildBookContent(novelDetailBean);
                    }

                    public VMBookContentBox buildBookContent(NovelDetailBean detailBean) throws Exception {
                        VMBookContentBox contentBox = new VMBookContentBox();
                        // The cached uid is preferred, and a blocking request is made only when it
                        // is empty. Without a uid no chapter link can be built, so the empty box
                        // leads to the user-info error message.
                        String uid = userSession.getCachedUid();
                        if (TextUtils.isEmpty(uid)){
                            uid = userSession.requestUidSync();
                        }
                        if (TextUtils.isEmpty(uid) || detailBean == null) {
                            contentBox.setBookChaptersBean(null);
                            contentBox.setNovelDetailBean(null);
                            return contentBox;
                        }
                        //进行章节请求
                        OkHttpClient okHttpClient = HttpClientFactory.getOkHttpClient();
                        Request.Builder builder = new Request.Builder();
                        RequestFormatV2 formatV2 = new RequestFormatV2();
                        Map<String, Object> param = new HashMap<>(2);
                        param.put("id", detailBean.getId());
                        param.put("uid", uid);
                        Map<String, Object> body = formatV2.formatGet(param);
                        String url = formatV2.formatGetUrl(NovelApiUrls.queryNovelChapter, body);
                        Request request = builder.url(url).get().build();
                        Call call = okHttpClient.newCall(request);
                        // Blocking call; an IOException here propagates out of map and ends in
                        // onError with the generic load-error toast.
                        Response response = call.execute();
                        String responseStr = response.body().string();
                        int code = response.code();
                        // Any status other than 200, and a body missing the chapter list or the
                        // total price, give the same empty box as a missing uid.
                        if (code == 200) {
                            NovelChapterListRes res = new Gson().fromJson(responseStr, NovelChapterListRes.class);
                            if (res.getData() == null || res.getData().getNovelChapterList() == null || res.getData().getTotalPrice() == null) {
                                contentBox.setBookChaptersBean(null);
                                contentBox.setNovelDetailBean(null);
                            } else {
                                //赋值
                                contentBox.setNovelDetailBean(detailBean);
                                List<NovelChapterBean> novelChapterBeanList = res.getData().getNovelChapterList();
                                //解析章节信息
                                BookChaptersBean bookChaptersBean = new BookChaptersBean();
                                //设置book id
                                bookChaptersBean.set_id("" + detailBean.getId());
                                //设置 bookid
                                bookChaptersBean.setBook("" + detailBean.getId());
                                bookChaptersBean.setSource("source ");
                                List<BookChaptersBean.ChatpterBean> chapterBeanList = new ArrayList<>();
                                if (novelChapterBeanList != null && !novelChapterBeanList.isEmpty()) {
                                    // Each chapter's link is a complete GET URL carrying uid and
                                    // chapterId, so loadChapterContents can request it through
                                    // Retrofit without further formatting. Chapter order follows
                                    // the server list.
                                    for (NovelChapterBean novelChapterBean : novelChapterBeanList) {
                                        BookChaptersBean.ChatpterBean chatpterBean = new BookChaptersBean.ChatpterBean();
                                        chatpterBean.setId(novelChapterBean.getId());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("uid", uid);
                                        map.put("chapterId", novelChapterBean.getId());
                                        Map<String, Object> querys = formatV2.formatGet(map);
                                        String chapterUrl = formatV2.formatGetUrl(NovelApiUrls.queryNovelChapterByChapterId, querys);
                                        chatpterBean.setLink(chapterUrl);
                                        chatpterBean.setTitle(novelChapterBean.getChapter());
                                        chatpterBean.setIsFree(novelChapterBean.getIsFree());
                                        chapterBeanList.add(chatpterBean);
                                    }
                                }
                                LogUtils.logWarn("chapterBeanList.size = %s ", chapterBeanList.size());
                                bookChaptersBean.setChapters(chapterBeanList);
                                contentBox.setBookChaptersBean(bookChaptersBean);
                            }
                        } else {
                            contentBox.setBookChaptersBean(null);
                            contentBox.setNovelDetailBean(null);
                        }
                        return contentBox;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VMBookContentBox>() {
                    @Override
                    public void onSubscribe(Disposable b) {

                    }

                    @Override
                    public void onNext(VMBookContentBox contentBox) {
                        handleBookContent(contentBox);
                    }

                    public void handleBookContent(VMBookContentBox contentBox) {
                        // In every branch of buildBookContent both beans are set or both are null,
                        // so this one check covers all failure cases.
                        if (contentBox.getNovelDetailBean() == null || contentBox.getBookChaptersBean() == null) {
                            if (chapterListener != null) {
                                chapterListener.errorChapters("用户信息异常,请稍后重试...");
                            }
                        } else {
                            //详情保存
                            novelDetail = contentBox.getNovelDetailBean();
                            if (chapterListener != null) {
                                chapterListener.bookChapters(contentBox.getNovelDetailBean(), contentBox.getBookChaptersBean());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the listener and the user are told. The toast wording depends only
                        // on whether the network is connected at the moment of failure.
                        LogUtils.logWarn("Throwable e = %s", e.getClass() + "  " + e.getMessage());

                        if (chapterListener != null) {
                            chapterListener.errorChapters("加载错误，请稍后重试~");
                        }
                        if (!NetStatusUtils.isNetworkConnected(ReaderSdk.getContext())){
                            ToastUtils.showToast("请检查网络链接~");
                        }else {
                            ToastUtils.showToast("加载错误，请稍后重试~");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 阅读界面 加载更多的章节时候 调用
     */
    public void loadChapterContents(final String bookId, final List<ChapterBean> chapters) {
        LogUtils.logWarn("加载 %s 章节 内容-", chapters.size());
        // chapters must be non-null. An empty list builds no requests, so concat completes at once
        // and no listener method is called.
        int size = chapters.size();
        // Disposing the previous run first keeps its late responses from being saved under
        // currentChapterTitle, which both runs share.
        if (disposable != null) {
            LogUtils.logMessage("取消上次的任务，防止多次加载");
            disposable.dispose();
        }
        List<Observable<NovelChapterContentBean>> observableList = new ArrayList<>(chapters.size());
        final ArrayDeque<String> titles = new ArrayDeque<>(chapters.size());
        final ArrayDeque<Integer> ids = new ArrayDeque<>(chapters.size());
        for (int i = 0; i < size; i++) {
            ChapterBean bookChapter = chapters.get(i);
            // Cached chapters, matched by book id and chapter title, are skipped. When the first
            // requested chapter is cached the reader is told at once that it can open, and the
            // rest still load; for [A cached, B, C] finishChapters fires now and again after C is
            // saved.
            boolean exist = ChapterCacheUtils.isChapterCached(bookId, bookChapter.getChapterName());
            if (exist) {
                if (i == 0 && chapterListener != null) {
                    chapterListener.finishChapters();//通知加载完毕
                }
                continue;
            }
            LogUtils.logWarn("获取章节详情 id= %s  title=%s", bookChapter.getChapterId(), bookChapter.getChapterName());
            //添加请求串联
            Observable<NovelChapterContentBean> observable = RetrofitFactory2.getInstance()
                    .create(BookService.class)
                    .getChapterInfo(bookChapter.getLink());
            LogUtils.logWarn("bookChapter.getLink() =%s", bookChapter.getLink());
            // Requests, titles and ids are appended in the same order, and concat subscribes to
            // each request only after the previous one completes, so the n-th text belongs to the
            // n-th queued title.
            observableList.add(observable);
            titles.add(bookChapter.getChapterName());
            ids.add(bookChapter.getChapterId());
        }

        // The io thread takes the ids from its own copy, so an auto-buy orders the chapter of the
        // response in hand.
        final ArrayDeque<Integer> responseIds = new ArrayDeque<>(ids);
        //请求头部
        currentChapterTitle = titles.poll();
        currentChapterId = ids.poll();
        //执行请求 并且解析
        Observable.concat(observableList)
                .subscribeOn(Schedulers.io())
                .map(new Function<NovelChapterContentBean, String>() {
                    @Override
                    public String apply(NovelChapterContentBean response) throws Exception {
                        return toChapterText(response);
                    }

                    public String toChapterText(NovelChapterContentBean response) throws Exception {
                        // Polled for every response, even when no purchase follows, so the copy
                        // stays aligned with the responses; only the automatic purchase reads the
                        // id.
                        Integer chapterId = responseIds.poll();
                        String chapterText = "";
                        //状态码状态  正常  有权限  和没有权限都是 0
                        LogUtils.logWarn("当前章节 状态 code = %s", response.getErrcode());
                        // Errcode 0 covers both owned and unowned chapters, and an empty content
                        // tells them apart. For an owned chapter the content is a link, and the
                        // text itself is downloaded from it.
                        if (response.getErrcode() == 0) {
                            NovelChapterContentBean.DataBean dataBean = response.getData();
                            if (!TextUtils.isEmpty(dataBean.getContent())) {
                                //有章节的内容
                                chapterText = fetchChapterText(dataBean.getContent());
                            } else {
                                //没有章节的内容
                                //保存的价格
                                if (NovelDaoUtils.getsInstance().getAutoPurchaseState(bookId) && userSession.isRealPerson()) {
                                    // The uid is fetched again with a blocking request here rather
                                    // than read from the cache.
                                    String uid = userSession.requestUidSync();
                                    String content = buyChapterSync(chapterId,
                                            uid, bookId, "" + response.getData().getPrice());
                                    if (!TextUtils.isEmpty(content)) {
                                        //获得文本
                                        chapterText = fetchChapterText(content);
                                    } else {
                                        chapterText = "@#&" + response.getData().getPrice() + "@#&";
                                    }
                                } else {
                                    // The price, wrapped in "@#&" on both sides, is saved as the
                                    // chapter text in place of the body; a price of 30 gives
                                    // "@#&30@#&".
                                    String moneyText = "@#&" + response.getData().getPrice() + "@#&";
                                    LogUtils.logWarn("保存的价格=%s", moneyText);
                                    chapterText = moneyText;
                                }
                            }
                        } else if (response.getErrcode() == -1) {
                            // Error codes produce text rather than an Rx error, so the chapter is
                            // cached with this message and the sequence goes on to the next
                            // request.
                            chapterText = "章节加载出错01";
                        } else {
                            chapterText = "章节加载出错02";
                        }
                        return chapterText;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String content) {
                        handleChapterText(content);
                    }

                    public void handleChapterText(String content) {
                        // Saved under the title polled before this response; that title is the
                        // cache key that the next call to loadChapterContents checks.
                        MakeUpBookToolManager.getInstance().saveChapterInfo(bookId, currentChapterTitle, content);
                        LogUtils.logWarn("获取小说 章节详情 加载完成上一章节 title=%s", currentChapterTitle + " id=" + currentChapterId);
                        currentChapterTitle = titles.poll();
                        currentChapterId = ids.poll();
                        // Fires once, after the last chapter is saved and nothing is left to poll.
                        if (currentChapterTitle == null && chapterListener != null) {
                            chapterListener.finishChapters();//通知加载完毕
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // concat stops at the first error, so chapters after the failed one are
                        // not requested in this run.
                        LogUtils.logWarn("获取小说 章节详情  异常 %s::%s", e.getClass(), e.getMessage());
                        if (!NetStatusUtils.isNetworkConnected(ReaderSdk.getContext())){
                            ToastUtils.showToast("请检查网络链接~");
                        }else {
                            ToastUtils.showToast("加载错误，请稍后重试~");
                        }
                        // A failure while the first requested chapter is pending is reported as an
                        // error. After it the first chapter is in and opens; the failed chapter is
                        // not cached, so it is asked for again when entered. The match is by title.
                        if (chapters.get(0).getChapterName().equals(currentChapterTitle) && chapterListener != null) {
                            chapterListener.errorChapters("章节加载出错01");
                        } else if (chapterListener != null) {
                            chapterListener.finishChapters();//通知加载完毕
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Blocking; call only off the main thread. Never returns empty: an empty body gives "-". A
     * failed download throws, so nothing is cached and the chapter is asked for again.
     */
    private String fetchChapterText(String chapterLink) throws IOException {
        String chapterText = "";
        try {
            OkHttpClient okHttpClient = HttpClientFactory.getOkHttpClient();
            Request.Builder builder = new Request.Builder();
            Request request = builder.get().url(chapterLink).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // The HTTP status is not checked: any non-empty body, whatever the code, becomes the
            // chapter text.
            String responseStr = response.body().string();
            //赋值
            if (!TextUtils.isEmpty(responseStr)) {
                chapterText = responseStr;
                LogUtils.logWarn("requestChapterContent 同步线程 读取 的 Txt 文本 %s", chapterText.length());
            } else {
                chapterText = "-";
                LogUtils.logWarn("requestChapterContent 同步线程 读取 的 Txt 文本 %s", "获取的小说 正文 = null");
            }
        } catch (Exception e) {
            LogUtils.logWarn("requestChapterContent 读取小说章节 txt  异常 %s::%s", e.getClass(), e.getMessage());
            throw e;
        }
        return chapterText;
    }

    /**
     * 购买 整本书籍 或者 单章 或者批量章节
     */
    public void purchaseChapter(final String productId, final int orderType, final String price, final String bookId, final int batchNum) {
        // The order is placed only after requestUserInfo yields a uid; a missing permission or
        // failed lookup is passed to buyListener and nothing is submitted. orderType 4 goes to the
        // batch endpoint with productId as the first chapter and batchNum as the count, and every
        // other type goes to the single-order endpoint.
        userSession.requestUserInfo(new ClientAuthorizeListener() {
            @Override
            public void onPermissionMissing() {
                if (buyListener != null) {
                    buyListener.onPermissionMissing();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (buyListener != null) {
                    buyListener.onFailed(orderType, productId, msg);
                }
            }

            @Override
            public void onSuccess(String uid) {
                //处理有效逻辑的用户信息
                if (orderType == 4) {
                    //批量购买
                    submitBatchBuy(uid, productId, orderType, price, bookId, batchNum);
                } else {
                    //购买对应的 章节
                    submitBuy(uid, productId, orderType, price, bookId);
                }
                // The order event is logged when the request is submitted, before its result is
                // known. The trailing "#0" separates these events from the "#1" ones logged by
                // buyChapterSync, and other order types log nothing.
                if (orderType == 2) {//章节购买 统计代码
                    PageLogReporter.logClickEvent("pay_order_chapter", productId + "#" + price + "#" + bookId + "#0");
                } else if (orderType == 1) {//书籍购买
                    PageLogReporter.logClickEvent("pay_order_book", productId + "#" + price);
                } else if (orderType == 4) {//批量购买
                    PageLogReporter.logClickEvent("pay_order_batch", productId + "#" + price + "#" + bookId + "#" + batchNum);
                }
            }
        });
    }

    private Map<String, Object> buildOrderParams(String uid, String productId, int orderType) {
        // LinkedHashMap keeps the keys in insertion order for the request formatter. Shared by
        // submitBuy and by buyChapterSync, which passes orderType 2.
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("uid", uid);
        param.put("pid", productId);
        param.put("orderType", orderType);
        if (novelDetail != null) {
            param.put("pname", novelDetail.getTitle());
            param.put("coverUrl", novelDetail.getCoverUrl());
        } else {
            param.put("pname", "");
            param.put("coverUrl", "");
        }
        return param;
    }

    /**
     * 构建批量订单参数
     */
    private Map<String, Object> buildBatchOrderParams(String uid, String productId, int orderType, String bookId, int chapterNum) {
        // This map is sent as a JSON body to the v2 batch endpoint and uses its own key names,
        // such as startChapterId, novelId and novelName.
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("uid", uid);
        param.put("startChapterId", productId);//开始章节ID
        param.put("novelId", bookId);
        param.put("oderType", orderType);//章节批量购买
        param.put("chapterNum", chapterNum);//购买章节数
        if (novelDetail != null) {
            param.put("novelName", novelDetail.getTitle());
            param.put("coverUrl", novelDetail.getCoverUrl());
        } else {
            param.put("novelName", "");
            param.put("coverUrl", "");
        }
        return param;
    }

    /**
     * 提交批量购买
     */
    private void submitBatchBuy(String uid, final String startChapterId, final int orderType, final String price, final String bookId, final int batchNum) {
        RequestFormatV2 formatV2 = new RequestFormatV2();
        Map<String, Object> param = buildBatchOrderParams(uid, startChapterId, orderType, bookId, batchNum);
        Map<String, Object> paramPost = formatV2.formatPost(param);
        NovelBatchBuyReq batchBuyReq = new NovelBatchBuyReq(paramPost);
        // Asynchronous, with both callbacks delivered through TbHttpUtils; here the error code
        // arrives as a string, unlike the int in submitBuy.
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_post_buy_chapter_or_novel, batchBuyReq, new ZXHttpResponseV2<StringRes>() {

            @Override
            public void onSuccess(StringRes stringRes) {
                handleBatchBuySuccess(stringRes);
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                if (buyListener != null) {
                    // Only code "7005" is reported as insufficient balance; every other failure
                    // gets the generic message ending in -1.
                    if (errcode.equals("7005")) {
                        buyListener.onInsufficientBalance();
                    } else {
                        buyListener.onFailed(orderType, startChapterId, "购买失败,请稍后重试-1");
                    }
                }
            }

            public void handleBatchBuySuccess(StringRes stringRes) {
                if (buyListener != null) {
                    try {
                        UserInfo userInfo = new UserInfo();
                        // The response data is the new balance as text; it is parsed as a float
                        // and truncated, so "12.9" is stored as 12. A parse failure is ignored and
                        // the purchase still counts as successful, and saving and logging both run
                        // only when a buy listener is set.
                        userInfo.setUserMoney((int) Float.parseFloat(stringRes.getData()));
                        UserInfoManager.getInstance().saveBalance(userInfo);
                    } catch (Exception e) {
                    }
                    buyListener.onSuccess(orderType, startChapterId);
                    PageLogReporter.logClickEvent("pay_success_batch", startChapterId + "#" + price + "#" + bookId + "#" + batchNum);
                }
            }
        });
    }

    /**
     * 购买的 逻辑
     */
    private void submitBuy(String uid, final String productId, final int orderType, final String price, final String bookId) {
        RequestFormat requestFormat = new RequestFormat();
        Map<String, Object> param = buildOrderParams(uid, productId, orderType);
        Map<String, Object> paramPost = requestFormat.formatPost(param);
        // A single chapter or whole book order sent as form data; the response data is the updated
        // user info, which is saved as the balance.
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_addorder, paramPost, new ZXHttpResponse<UserInfoRes>() {
            @Override
            public void onSuccess(UserInfoRes userInfoRes) {
                handleBuySuccess(userInfoRes);
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                if (buyListener == null) {
                    return;
                }
                // 5000404 maps to insufficient balance, 4000404 to the failure message ending in
                // -2, and any other code to the one ending in -1.
                if (errcode == 5000404) {
                    buyListener.onInsufficientBalance();
                } else if (errcode == 4000404) {
                    buyListener.onFailed(orderType, productId, "购买失败,请稍后重试-2");
                } else {
                    buyListener.onFailed(orderType, productId, "购买失败,请稍后重试-1");
                }
            }

            public void handleBuySuccess(UserInfoRes userInfoRes) {
                if (buyListener != null) {//用户信息 的持久化
                    UserInfoManager.getInstance().saveBalance(userInfoRes.getData());
                    buyListener.onSuccess(orderType, productId);
                    // Batch success is logged in submitBatchBuy, so only types 2 and 1 are handled
                    // here.
                    if (orderType == 2) {//章节购买
                        PageLogReporter.logClickEvent("pay_success_chapter", productId + "#" + price + "#" + bookId + "#0");
                    } else if (orderType == 1) {//书籍购买
                        PageLogReporter.logClickEvent("pay_success_book", productId + "#" + price);
                    }
                }
            }
        });
    }

    /**
     * 返回空字符串说明 购买的逻辑 没有成功
     *
     * @param sourcePrice 获取的 原始定价
     */
    private String buyChapterSync(Integer chapterId, String uid, String bookId, String sourcePrice) {
        //统计 下单购买的章节
        PageLogReporter.logClickEvent("pay_order_chapter", chapterId + "#" + sourcePrice + "#" + bookId + "#1");
        // Runs on the io thread inside toChapterText and blocks there. A thrown exception or a
        // non-zero errcode both leave the empty string as the result.
        String chapterText = "";
        try {
            OkHttpClient okHttpClient = HttpClientFactory.getOkHttpClient();
            //添加一个 购买的逻辑
            String url = ZXApi.get_addorder;
            FormBody.Builder formBody = new FormBody.Builder();
            // Same parameters as a manual chapter order (orderType 2), but formatted with
            // formatGet and sent as POST form fields, each value turned into text with
            // String.valueOf.
            Map<String, Object> param = buildOrderParams(uid, "" + chapterId, 2);
            Map<String, Object> querys = new RequestFormat().formatGet(param);
            if (querys != null && !querys.isEmpty()) {
                for (Map.Entry<String, Object> entry : querys.entrySet()) {
                    formBody.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            FormBody body = formBody.build();
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            String json = response.body().string();
            LogUtils.logWarn("buySync json=%s", json);
            UserInfoRes userInfoRes = gson.fromJson(json, UserInfoRes.class);
            // After a successful order the balance is saved and the chapter is queried again; the
            // returned content is a link, which toChapterText then downloads. An empty query
            // result is returned as is, and the caller shows the price marker.
            if (userInfoRes.getErrcode() == 0) {
                //余额币 更新
                UserInfoManager.getInstance().saveBalance(userInfoRes.getData());
                //直接请求 某一章节的内容
                chapterText = queryChapterContent(chapterId, uid);
                //统计 关于购买完成
                PageLogReporter.logClickEvent("pay_success_chapter", chapterId + "#" + sourcePrice + "#" + bookId + "#1");
            } else {
                chapterText = "";
            }
        } catch (Exception e) {
            LogUtils.logWarn("buySync e = %s", e.getClass() + "  " + e.getMessage());
        }
        return chapterText;
    }

    /**
     * 查询某一章节的内容
     */
    private String queryChapterContent(Integer chapterId, String uid) {
        // Blocking GET for one chapter with uid and chapterId. Returns the content field, or the
        // empty string when the errcode is non-zero, data is missing or any exception occurs.
        String chapterText = "";
        LogUtils.logMessage("queryChapterDetail");
        RequestFormat requestFormat = new RequestFormat();
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("chapterId", chapterId);
        Map<String, Object> querys = requestFormat.formatGet(param);
        String url = requestFormat.formatGetUrl(NovelApiUrls.queryNovelChapterByChapterId, querys);
        try {
            OkHttpClient okHttpClient = HttpClientFactory.getOkHttpClient();
            Request.Builder builder = new Request.Builder();
            Request request = builder.get().url(url).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            String responseStr = response.body().string();
            LogUtils.logWarn("queryChapterDetail json=%s", responseStr);
            NovelChapterContentBean novelChapterContentBean = gson.fromJson(responseStr, NovelChapterContentBean.class);
            if (novelChapterContentBean != null && novelChapterContentBean.getErrcode() == 0 && novelChapterContentBean.getData() != null) {
                chapterText = novelChapterContentBean.getData().getContent();
            }
        } catch (Exception e) {
            LogUtils.logWarn("queryChapterDetail e = %s", e.getClass() + "  " + e.getMessage());
        }
        return chapterText;
    }
}
