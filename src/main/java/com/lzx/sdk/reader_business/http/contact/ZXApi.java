/*
 * Central list of server addresses and endpoint URLs. Host choice depends on
 * ClientCenter.isDebug(): getIP and getIPV2 pick a test or production host from LzxKeys, and the
 * private builders prefix a path with that host. The endpoint constants are static finals, so each
 * is built once, when the class is first loaded, and keeps the host chosen at that moment. Paths
 * under /x1 use the first host and paths under /v2 use the second host, which matters to the
 * signing interceptor.
 */
package com.lzx.sdk.reader_business.http.contact;

import com.lzx.sdk.icore.LzxKeys;
import com.lzx.sdk.reader_business.account.ClientCenter;

import okhttp3.MediaType;

/**
 * The first access to any member here triggers static initialization, so the debug flag must
 * already be set by then; switching it later does not change the endpoint constants.
 */
public class ZXApi {

    /**
     * Read on every call, so direct callers get the host for the current debug state, unlike the
     * constants below.
     */
    public final static String getIP() {
        return ClientCenter.isDebug() ? LzxKeys.apiHostTEST() : LzxKeys.apiHostPRD();
    }

    /**
     * Same choice as getIP but between the second pair of hosts, used for all v2 endpoints.
     */
    public final static String getIPV2() {
        return ClientCenter.isDebug() ? LzxKeys.apiHostTESTV2() : LzxKeys.apiHostPRDV2();
    }

    /**
     * Both branches call getIP, so H5 pages always use the same host as the x1 API in either mode.
     */
    public final static String getH5IP() {
        return ClientCenter.isDebug() ? getIP() : getIP();
    }

    /**
     * Picks the log store name for test or production the same way the hosts are picked.
     */
    public final static String getSlsLogStore() {
        return ClientCenter.isDebug() ? LzxKeys.slsLogStoreTest() : LzxKeys.slsLogStore();
    }

    /**
     * Always the production API host, even in debug mode.
     */
    public final static String getPayReferer() {
        return LzxKeys.apiHostPRD();
    }


    /* 构建apiIP*/
    private static final String buildApi(String url) {
        // Plain string concatenation, so the path must begin with "/" to form a valid URL.
        return getIP() + url;
    }

    /* 构建apiIPV2*/
    private static final String buildApiV2(String url) {
        // Same concatenation with the second host; no separator is inserted.
        return getIPV2() + url;
    }


    /**
     * Shared media type for PNG uploads, parsed once at class load.
     */
    public static final MediaType FORM_IMG = MediaType.parse("image/png");
    /**
     * A fixed address that does not go through any host builder, so it ignores the debug flag. The
     * x1 constants below it are all built with buildApi, except the two payment page constants,
     * which use buildH5Api.
     */
    public final static String COPYRIGHT_H5 = "http://doc.novelsdk.example/book_preview.html";//书籍信息页
    /*/x1/ api I/*/
    /*登录接口专用*/
    public final static String post_sdkPartyReg = buildApi("/x1/api/user/sdkPartyReg");
    /*查询用户信息接口*/
    public final static String get_queryUserInfo = buildApi("/x1/api/user/queryUserInfo");
    /*更新用户资料*/
    public final static String get_updateUserInfo = buildApi("/x1/api/user/updateUserInfo");
    /*意见反馈*/
    public final static String get_feedback = buildApi("/x1/api/user/feedback/add");
    /*手机号注册接口*/
    public final static String get_mobileReg = buildApi("/x1/api/user/mobileReg");
    /*手机号+密码登录接口*/
    public final static String get_mobileLogin = buildApi("/x1/api/user/mobileLogin");
    /*第三方登录传参 */
    public final static String get_thirdPartyReg = buildApi("/x1/api/user/thirdPartyReg");
    /*查询第三方是否注册*/
    public final static String get_verifyThirdParty = buildApi("/x1/api/user/verifyThirdParty");
    /*修改密码*/
    public final static String get_setPwd = buildApi("/x1/api/user/setPwd");
    /*获取手机验证码*/
    public final static String get_sendCode = buildApi("/x1/api/idcode/sendCode");
    /*查询地区*/
    public static final String get_queryRegion = buildApi("/x1/api/region/queryRegion");
    /*检查用户手机号*/
    public final static String get_checkUserPhone = buildApi("/x1/api/user/checkUserPhone");

    /*获取所有分类*/
    public final static String get_getAllClassIfy = buildApi("/x1/api/classify/getAllClassIfy");
    /*根据书名Id查询到一本小说*/
    public final static String get_queryNovelById = buildApi("/x1/api/novel/queryNovelById");

    /*查询小说信息*/
    public final static String get_queryNovel = buildApi("/x1/api/novel/queryNovelInfo");
    /*根据章节Id查询章节*/
    public final static String get_queryNovelChapterByChapterId = buildApi("/x1/api/novel/queryNovelChapterByChapterId");
    /*书库接口*/
    public final static String get_queryHomePageInfo = buildApi("/x1/api/homepage/queryHomePageInfo");
    /*根据分类Id查询列表*/
    public final static String get_queryClassIfyById = buildApi("/x1/api/classify/queryClassIfyById");
    /*排行榜*/
    public final static String get_queryRankInfo = buildApi("/x1/api/rank/queryRankInfo");
    /*重磅推荐*/
    public final static String get_queryRecommend = buildApi("/x1/api/recommend/queryRecommend");
    /*小说搜索*/
    public final static String get_searchNovel = buildApi("/x1/api/novel/searchNovel");
    /*小说热搜关键字搜索*/
    public final static String get_queryhotWord = buildApi("/x1/api/homepage/queryhotWord");
    /*收藏小说*/
    public final static String get_addCollect = buildApi("/x1/api/collect/addCollect");
    /*查询用户的收藏书籍*/
    public final static String get_queryCollectList = buildApi("/x1/api/collect/queryCollectList");
    /*删除一条收藏 */
    public final static String get_deleteCollect = buildApi("/x1/api/collect/deleteCollect");
    /* 删除多条收藏*/
    public final static String get_deleteCollects = buildApi("/x1/api/collect/deleteCollects");
    /* 书架*/
    public final static String get_bookShelfInfo = buildApi("/x1/api/homepage/bookShelfInfo");
    /* 书架广告*/
    public final static String get_portalAdvertisement = buildApi("/x1/api/homepage/portalAdvertisement");

    /*  v1下单*/
    public final static String get_addorder = buildApi("/x1/api/order/addOrder");
    /* 在线充值入账*/
    public final static String get_saveRecord = buildApi("/x1/api/pay/saveRecord");
    /* 充值*/
    public final static String get_rechargeMoney = buildApi("/x1/api/pay/rechargeMoney");
    /* 微信支付请求 */
    public final static String get_wxpayH5 = buildApi("/x1/api/pay/wxpayH5");
    /* 支付宝支付请求*/
    public final static String get_alipayH5 = buildApi("/x1/api/pay/aliWapPay");
    /*微信查询订单*/
    public final static String get_wxPayQuery = buildApi("/x1/api/pay/wxPayQuery");
    /*支付宝查询订单*/
    public final static String get_aliPayQuery = buildApi("/x1/api/pay/alipayQuery");
    /* 充值钱包列表*/
    public final static String get_walletList = buildApi("/x1/api/pay/walletList");
    /* 用户订单列表 */
    public final static String get_queryUserOrderList = buildApi("/x1/api/order/queryUserOrderList");
    //微信链接
    public final static String PAY_H5_WEIXIN = buildH5Api("/html/android_wxobserver.html");
    //支付宝链接
    public final static String PAY_H5_ZHIFUBAO = buildH5Api("/html/android_zfbobserver.html?get_from");

    /*版本检测路由*/
    public final static String get_check_version = buildApi("/x1/api/app/upgrade/check");


    //构建图片链接
    public static final String buildImgUrl(String url) {
        // Public and computed on each call, so image URLs follow the current debug state, while
        // the constants are fixed at class load.
        return getIP() + url;
    }

    /* 构建h5请求地址*/
    private static final String buildH5Api(String url) {
        // Resolves through getH5IP, which currently returns the getIP host; it is called from
        // static initializers above its own declaration, which is allowed because methods are
        // available before fields are set.
        return getH5IP() + url;
    }

    /*广告侧开关配置*/
    public final static String get_adConfig = buildApi("/x1/api/ad/config");

    /* /v2/ api */

    /*首页接口*/
    public final static String v2_get_homePage = buildApiV2("/v2/api/homepage");
    /*小说区块信息接口*/
    public final static String v2_get_blockNovels = buildApiV2("/v2/novel/info/block-novels");
    /*支付方式接口*/
    public final static String v2_get_paytype = buildApiV2("/v2/payment/choice");
    /*充值接口*/
    public final static String v2_get_rechargeMoney = buildApiV2("/v2/api/pay/rechargeMoney");
    /*充值入账接口*/
    public final static String v2_get_saveRecord = buildApiV2("/v2/api/pay/saveRecord");
    /*新的广告侧开关配置*/
    public final static String v2_get_adConfig = buildApiV2("/v2/api/ad/config");
    /*获取服务器时间*/
    public final static String v2_get_systime = buildApiV2("/v2/sys/time");
    /*获取标签接口*/
    public final static String v2_get_tag = buildApiV2("/v2/api/push/getTag");
    /*获取用户菜单接口*/
    public final static String v2_get_userMenu = buildApiV2("/v2/api/menu/user-menu");

    /**
     * The v2 endpoints below all contain "/v2" in their path, so SignInterceptor adds a sign-code
     * header to their requests; this group covers novel matching and classification queries.
     */
    public final static String v2_get_selectNovelInfoMatch = buildApiV2("/v2/novel/info/query-selectNovelInfoMatch");
    public final static String v2_get_selectNovelTitleMatch = buildApiV2("/v2/novel/info/query-selectNovelTitleMatch");
    public final static String v2_get_queryClassify = buildApiV2("/v2/bi/classify/new/query-initialization");
    public final static String v2_get_queryLowerClassify = buildApiV2("/v2/bi/classify/new/query-selectLowerLevelNovelClassifyList");
    public final static String v2_get_queryNovelByClassId = buildApiV2("/v2/novel/info/query-selectNovelInfoByClassId");

    /**
     * Recommendation and ranking endpoints on the second host; they are signed like the other v2
     * paths.
     */
    public final static String v2_get_querySearchRecommend = buildApiV2("/v2/novel/search/recommendation");
    public final static String v2_get_queryBookshelfRecommend = buildApiV2("/v2/novel/bookshelf/recommendation");
    public final static String v2_get_queryNovelRankList = buildApiV2("/v2/novel/dynamic/query-selectNovelRankList");

    /**
     * Home page, column, portal and novel detail endpoints on the second host, signed because
     * their paths contain "/v2".
     */
    public final static String v2_get_homepage1_colums = buildApiV2("/v2/api/homepage1/columns");
    public final static String v2_get_homepage1 = buildApiV2("/v2/api/homepage1");
    public final static String v2_get_homepage_columId = buildApiV2("/v2/api/homepage/column-id");
    public final static String v2_get_portalAdvertisement = buildApiV2("/v2/api/homepage/portalAdvertisement");
    public final static String v2_get_queryNovelById = buildApiV2("/v2/novel/info/query-queryNovelById");
    public final static String v2_get_queryNovelChapter = buildApiV2("/v2/novel/info/query-queryNovelChapterDirectory");
    public final static String v2_get_query_selectCollectList = buildApiV2("/v2/novel/info/query-selectCollectList");
    /**
     * This path starts with /static rather than /v2, so it only gets a sign-code if the second
     * host itself contains "/v2".
     */
    public final static String v2_get_shortcut_url = buildApiV2("/static/remind/shortcut/lkzm11005.html");
    /**
     * Chapter and book price and purchase endpoints; the "post" name marks the buy call, the rest
     * are named as gets.
     */
    public final static String v2_get_query_chapter_price = buildApiV2("/v2/batch/buy/query-selectNovelBatchBuyInitialization");
    public final static String v2_get_query_chapter_price_card = buildApiV2("/v2/batch/buy/query-selectNovelBatchBuyInitializationCard");
    public final static String v2_get_query_novel_price = buildApiV2("/v2/batch/buy/query-selectNovelPriceAndUserBalance");
    public final static String v2_post_buy_chapter_or_novel = buildApiV2("/v2/batch/buy/insert-NovelBatchBuy");
    /**
     * Endpoint for the log token; like the other v2 paths it gets a sign-code header.
     */
    public final static String v2_get_StsLog_token = buildApiV2("/v2/api/sts/log-token");

    /**
     * The three xiaozi ad endpoints share the "/v2/api/ad/xiaozi" prefix and are signed like the
     * rest of the v2 group.
     */
    public final static String v2_get_xiaozi_adInfo = buildApiV2("/v2/api/ad/xiaozi/ad-Info");
    public final static String v2_post_xiaozi_statistics = buildApiV2("/v2/api/ad/xiaozi/statistics");
    public final static String v2_post_xiaozi_clickgift = buildApiV2("/v2/api/ad/xiaozi/click-gift");
}
