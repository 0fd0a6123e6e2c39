/*
 * Holds the SDK's process-wide account state in static fields: the app key, channel and package
 * name set by init2, the derived fullChannel, and a lazily loaded ClientUserInfo kept in
 * preferences. Under a class lock, init2 builds the signed HTTP client, then sets up the ad
 * managers, SlsConfig and StatisticSDK, and marks the class initialized as its final step.
 * verifyAppKey gates the user update here and the ReaderSdk calls. It compares the caller's app
 * key with an MD5 of package name, channel and LzxKeys.screctKey(), and caches that expected
 * value. A user update replaces the cached user, saves it, posts an EventBus event and asks
 * UserInfoManager to refresh.
 */
package com.lzx.sdk.reader_business.account;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.google.gson.Gson;
import com.lzx.ad_api.services.AdManager;
import com.lzx.advert_module.advert.service.AdClientManager;
import com.lzx.sdk.icore.LzxKeys;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.interceptor.SignInterceptor;
import com.lzx.sdk.reader_business.utils.DebugUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.Md5Util;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.sdk.reader_business.utils.UriPathUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.lzx.statisticmodule.StatisticSDK;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import okhttp3.OkHttpClient;

public class ClientCenter {
    /**
     * Starts true, so logDebug prints even before init2 runs; init2 then replaces it with the
     * caller's flag.
     */
    private static boolean debug = true;
    /**
     * Read and written only inside the class lock in init2; it stays false after an early return,
     * so init2 can be called again.
     */
    private static volatile boolean initialized = false;
    private static String appKey;
    private static String channel;
    private static String fullChannel;
    /**
     * Null until loadUserInfo reads it from preferences or creates a guest; updateUserInfo
     * replaces it with the value saveInSp returns.
     */
    private static ClientUserInfo userInfo;
    /**
     * Expected app key, computed once by verifyAppKey after its input checks pass and reused by
     * every later call.
     */
    private static String checkedAppKey;
    private static String packageName;
    private static Gson gson = new Gson();

    /**
     * A second call, or a call with a null application, only logs and returns, leaving every field
     * untouched. channel, appKey and packageName are assigned before verifyAppKey runs, because it
     * needs all three.
     */
    protected static void init2(Application application, String appKey, String channel, boolean debug) {
        DebugUtils.logDebug("ClientCenter init start");
        synchronized (ClientCenter.class) {
            if (initialized) {
                logDebug("%s", "reject repeated init! LZXReadSDKRute has been initialized");
                return;
            }

            if (application == null) {
                logDebug("%s", "LZXReadSDKRute initialization failed ，The parameter 'application' is null");
                return;
            }

            ClientCenter.channel = channel;
            ClientCenter.appKey = appKey;
            ClientCenter.debug = debug;

            // Needed by verifyAppKey below, which rejects an empty package name and hashes it into
            // the expected key.
            packageName = application.getPackageName();
            if (debug) {
                logDebug("client_appkey = %s", appKey);
                logDebug("client_channle = %s", channel);
                logDebug("client_packageName = %s", packageName);
                logDebug("sdkVersion = %s", ReaderSdk.getSdkVersion());
            }

            DebugUtils.logDebug("tbHttp init start");
            //初始化网络请求框架
            RetrofitFactory.Builder retrofitBuilder = RetrofitFactory.Builder.create();
            // HTTP debug is forced off regardless of the debug flag, and requests through this
            // client pass through SignInterceptor.
            HttpClientFactory.Builder builder = new HttpClientFactory.Builder().setDebug(false);
            builder.addInterceptor(new SignInterceptor());
            OkHttpClient okHttpClient = builder.build();
            retrofitBuilder.setOkHttpClient(okHttpClient).init();

            ReaderHelper.init(application);
            DebugUtils.logDebug("tbHttp init end");

            DebugUtils.logDebug("AdManager init start");
            AdClientManager.init(application);
            // The ad manager gets its key from UriPathUtils.getAppKey() rather than the appKey
            // argument, and its client from HttpClientFactory after the signed client has been
            // built.
            AdManager.getInstance().init(application, HttpClientFactory.getOkHttpClient(), UriPathUtils.getAppKey(), false, channel, ReaderSdk.getSdkVersion());
            DebugUtils.logDebug("AdManager init end");

            DebugUtils.logDebug("SlsConfig init start");
            SlsConfig.setPackageName(packageName);
            SlsConfig.setReceiverPath("com.lzx.sdk.reader_business.slslog.SlsErrorBroadCastReceiver");
            SlsConfig.setAppContext(application);
            SlsConfig.setDebug(false);
            SlsConfig.setProject(LzxKeys.slsProject());
            SlsConfig.setEndpoint(LzxKeys.slsEndpoint());
            SlsConfig.setLogStore(ZXApi.getSlsLogStore());
            // effective() comes after all the setters, once project, endpoint and log store are in
            // place.
            SlsConfig.effective();
            DebugUtils.logDebug("SlsConfig init end");

            // A failed check is only logged. The remaining setup still runs and initialized still
            // becomes true, so the public calls check the key again themselves.
            if (verifyAppKey()) {
                logDebug("%s", "SdkRute initialization success");
            } else {
                logDebug("%s", "LZXReadSDKRute initialization failed ，The parameters is not correct");
            }

            DebugUtils.logDebug("StatisticSDK init start");
            StatisticSDK.init(application, ReaderSdk.getChannelId());
            DebugUtils.logDebug("StatisticSDK init end");
            initialized = true;
        }
        DebugUtils.logDebug("ClientCenter init end");
    }


    public static boolean isDebug() {
        return debug;
    }

    /**
     * Lazy, and synchronized because the first calls come from several request threads at once. On
     * first use with nothing stored, a guest user is created and persisted immediately.
     */
    private static synchronized ClientUserInfo loadUserInfo() {
        if (userInfo == null) {
            String userInfoStr = PreferenceUtils.getInstance().getString("lzx.utils_key_userinfo", "");
            if (TextUtils.isEmpty(userInfoStr)) {
                // The guest signature is stored in preferences by getGuestSignature, so later
                // guests on this install reuse it.
                userInfo = new ClientUserInfo(getGuestSignature());
                userInfo.saveInSp();
            } else {
                userInfo = gson.fromJson(userInfoStr,ClientUserInfo.class);
            }
        }
        return userInfo;
    }


    /**
     * Does nothing unless verifyAppKey passes. An empty clientSignature turns the user back into a
     * guest: the guest signature, empty profile strings and gender -1. Any other signature
     * overwrites every field with the arguments. The cached object is changed in place, saved, and
     * reassigned from saveInSp's return value.
     */
    public static void updateUserInfo(String clientSignature, String nickname, String absoluteImageUrl, Integer gender, String birthday, String area) {
        DebugUtils.logDebug("收到用户更新信息");
        if (!verifyAppKey()) return;

        ClientUserInfo newUserInfo = loadUserInfo();
        if (TextUtils.isEmpty(clientSignature)) {
            newUserInfo.setClientSignature(getGuestSignature());
            newUserInfo.setNickName("");
            newUserInfo.setAbsoluteImageUrl("");
            newUserInfo.setGender(-1);
            newUserInfo.setBirthday("");
            newUserInfo.setArea("");
        } else {
            newUserInfo.setClientSignature(clientSignature);
            newUserInfo.setNickName(nickname);
            newUserInfo.setAbsoluteImageUrl(absoluteImageUrl);
            newUserInfo.setGender(gender);
            newUserInfo.setBirthday(birthday);
            newUserInfo.setArea(area);
        }
        // The in-memory copy is cleared before the new user is saved. refreshUserInfo at the end,
        // after the EventBus post, loads it again.
        UserInfoManager.getInstance().clearUserInfo();//清理内存
        userInfo = newUserInfo.saveInSp();
        // Subscribers receive the plain string event_refresh_userinfo, not a user object.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_refresh_userinfo");
        DebugUtils.logDebug("通知客户端用户信息--");
        UserInfoManager.getInstance().refreshUserInfo();
    }

    /**
     * Changes only the signature and keeps the nickname, image, gender, birthday and area the
     * cached user already had. An empty signature still takes the guest-reset path of the full
     * overload.
     */
    public static void updateUserInfo(String clientSignature) {
        ClientUserInfo oldInfo = loadUserInfo();
        updateUserInfo(clientSignature, oldInfo.getNickName(), oldInfo.getAbsoluteImageUrl(), oldInfo.getGender(), oldInfo.getBirthday(), oldInfo.getArea());
    }

    /**
     * Unsynchronized check first; on a null cache it defers to the synchronized loadUserInfo.
     */
    public static ClientUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = loadUserInfo();
        }
        return userInfo;
    }

    /**
     * Once checkedAppKey matches appKey, it returns true at once. Otherwise it needs non-empty
     * appKey, channel and packageName, and a channel equal to ReaderSdk.getChannelId(). It then
     * compares appKey with MD5(packageName + channel + screctKey). Each failure logs its reason
     * and returns false; before init2, appKey is null, so the first check fails.
     */
    public static boolean verifyAppKey() {

        if (checkedAppKey != null && TextUtils.equals(appKey, checkedAppKey)) {
            logDebug("%s", "appKey pass");
            return true;
        }

        if (TextUtils.isEmpty(appKey)) {
            logDebug("%s", "appKey can not null");
            return false;
        }

        if (TextUtils.isEmpty(channel)) {
            logDebug("%s", "channle can not null");
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            logDebug("%s", "error : application.getPackageName() is null");
            return false;
        }

        // The channel given to init must equal the fixed id from ReaderSdk.getChannelId(), so any
        // other channel fails here before any hashing.
        if (!TextUtils.equals(ReaderSdk.getChannelId(), channel)) {
            logDebug("%s", "error : channel not legal");
            return false;
        }

        if (checkedAppKey == null || TextUtils.isEmpty(checkedAppKey)) {
            // Computed only once; packageName and channel don't change after init2, so the cached
            // value stays valid.
            checkedAppKey = Md5Util.md5(new StringBuffer().append(packageName).append(channel).append(LzxKeys.screctKey()).toString());
        }

        if (TextUtils.equals(appKey, checkedAppKey)) {
            return true;
        }

        logDebug("%s", "appKey or channle is wrong");
        return false;
    }

    /**
     * A user counts as real only with a non-empty signature that differs from the stored guest
     * signature. The first call may create and store both a guest user and a guest signature.
     */
    protected static boolean isRealPerson() {
        ClientUserInfo userInfo = loadUserInfo();
        if (!TextUtils.isEmpty(userInfo.getClientSignature()) && !TextUtils.equals(userInfo.getClientSignature(), getGuestSignature())) {
            logDebug("operation pass!  %s", "it's real person");
            return true;
        }
        logDebug("operation rejected! %s", "can't find clientSignature");
        return false;
    }

    /**
     * Goes through LogUtils.logError under the tag SdkRute, and only while debug is true.
     */
    private static void logDebug(String info, Object... args) {
        if (debug) {
            LogUtils.logError("SdkRute", info, args);
        }
    }

    /**
     * Made once and stored in preferences as MD5 of the current time in milliseconds followed by
     * ANDROID_ID, so later calls return the same value. When nothing is stored yet,
     * ReaderSdk.getContext() must be non-null.
     */
    private static String getGuestSignature() {
        String localGuestSignature = PreferenceUtils.getInstance().getString("lzx.utils_key_guest_local_sign", "");
        if (TextUtils.isEmpty(localGuestSignature)) {
            final String androidId = Settings.Secure.getString(ReaderSdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            long timestamp = System.currentTimeMillis();
            StringBuffer buffer = new StringBuffer();
            buffer.append(timestamp).append(androidId);
            localGuestSignature = Md5Util.md5(buffer.toString());
            PreferenceUtils.getInstance().putString("lzx.utils_key_guest_local_sign", localGuestSignature);
        }
        return localGuestSignature;
    }


    /**
     * LoginHelper uses this as the permission for its broadcasts. It joins the two values with no
     * separator, and gives an empty string until init2 has set both.
     */
    public static String getPackageAndChannel() {
        if (packageName != null && channel != null) {
            return packageName + channel;
        } else {
            return "";
        }
    }

    /**
     * Joins channel and sourceType, skipping empty parts, and caches the result for
     * getFullChannel. For example, channel C with sourceType S gives CS, and an empty channel
     * gives just S.
     */
    public static String buildFullChannel(String sourceType) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(channel)) {
            builder.append(channel);
        }
        if (!TextUtils.isEmpty(sourceType)) {
            builder.append(sourceType);
        }
        fullChannel = builder.toString();
        return fullChannel;
    }

    /**
     * Gives the string -1 until buildFullChannel has produced a non-empty value.
     */
    public static String getFullChannel() {
        if (!TextUtils.isEmpty(fullChannel)) {
            return fullChannel;
        } else {
            return "-1";
        }
    }

    /**
     * True when the fixed id from ReaderSdk.getChannelId() equals either of the two listed ids.
     */
    public static boolean isSpecialChannel() {
        return TextUtils.equals(ReaderSdk.getChannelId(),"lkzm01002") || TextUtils.equals(ReaderSdk.getChannelId(),"lkzm11007");
    }
}
