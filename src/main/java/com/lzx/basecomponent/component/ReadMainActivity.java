/*
 * Hosts the reader fragment from LZXReadSDKRute and wires app-level services around it. On layout
 * load it places the fragment, registers broadcast receivers for login and share events, starts a
 * version check, creates the WeChat and QQ API objects, and requests JPush tags after trying to
 * learn the user id. ShareReceiver routes share broadcasts to shareToWeChat or shareToQq, and both
 * build their link with buildShareUrl. onNewIntent dispatches push notifications that reopen this
 * activity, and back must be pressed twice within three seconds to exit.
 */
package com.lzx.basecomponent.component;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lzx.basecomponent.R;
import com.lzx.basecomponent.component.util.ImageUtils;
import com.lzx.basecomponent.component.util.Logger;
import com.lzx.basecomponent.component.util.SignatureManager;
import com.lzx.basecomponent.component.base.BaseActivity;
import com.lzx.basecomponent.component.bean.CheckVersionBean;
import com.lzx.basecomponent.component.bean.CheckVersionRes;
import com.lzx.basecomponent.component.login.LoginComponentAct;
import com.lzx.basecomponent.data.common.AppInfo;
import com.lzx.basecomponent.service.readsdk.ReadSdkReceiver;
import com.lzx.basecomponent.service.jpush.JPushManager;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.SourceType;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringListRes;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.utils.ChannelUtils;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.rg.function.version.UpdateVersionDialog;
import com.rg.function.version.VersionInfo;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadMainActivity extends BaseActivity {


    /**
     * Set by the first back press and cleared by a delayed task three seconds later; a second
     * press while it is true closes the activity.
     */
    protected boolean backPressedOnce = false;

    private LoginSignatureListener loginReceiver;
    private ShareReceiver shareReceiver;
    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Holds the subscription for the WeChat thumbnail download in progress, so that a new share
     * can dispose of the previous one.
     */
    private Disposable disposable;
    /**
     * Filled only when requestUserInfo succeeds; otherwise it stays null and fetchUserTags sends
     * no id.
     */
    private String userId;

    @Override
    public void onLayoutLoaded(Bundle savedInstanceState) {
        hiddenTitleBar();
        removeStatusBar();
        setContentLayout(R.layout.act_fragment_act);
        // A non-empty channel overrides TYPE_DEFAULT's value before it is passed to the fragment
        // factory; an empty channel leaves that value unchanged.
        SourceType sourceType = SourceType.TYPE_DEFAULT;
        String channel = ChannelUtils.getChannel(this);
        if (!TextUtils.isEmpty(channel)) {
            sourceType.setValue(channel);
        }
        // commitNow adds the fragment synchronously, so it exists before the receivers and network
        // calls below start.
        getSupportFragmentManager().beginTransaction().replace(R.id.afa_container, LZXReadSDKRute.createReadMainFragmentBottom(sourceType)).commitNow();
        loginReceiver = new LoginSignatureListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lzx.reception_event_onmissing_permission");
        intentFilter.addAction("com.lzx.reception_event_onregister_success");
        intentFilter.addAction("com.lzx.reception_event_onuser_logout");
        // The share action is also in this filter, so LoginSignatureListener receives share
        // broadcasts as well as ShareReceiver.
        intentFilter.addAction("com.lzx.sdk.reader_business.receiver.share");
        // Both receivers registered here are unregistered in onDestroy; that pairing must be kept
        // or the registrations outlive the activity.
        registerReceiver(loginReceiver, intentFilter);
        shareReceiver = new ShareReceiver();
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction("com.lzx.sdk.reader_business.receiver.share");
        registerReceiver(shareReceiver, shareFilter);
        JPushInterface.resumePush(this);

        LZXReadSDKRute.requestPermission(this);

        checkVersion();
        // wxApi and tencent are created once here and reused by every share; shareToWeChat and
        // shareToQq rely on them being set.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
        // 提前获取userId
        LoginHelper loginHelper = LoginHelper.create();
        // Every branch ends in fetchUserTags, so tags are requested once whether or not the id is
        // obtained; only onSuccess stores userId first.
        if (loginHelper.isRealPerson()) {
            loginHelper.requestUserInfo(new ClientAuthorizeListener() {
                @Override
                public void onPermissionMissing() {
                    fetchUserTags();
                }

                @Override
                public void onFailed(String s) {
                    fetchUserTags();
                }

                @Override
                public void onSuccess(String s) {
                    userId = s;
                    fetchUserTags();
                }
            });
        } else {
            fetchUserTags();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a jpush bundle are handled; other intents cause no action here.
        Bundle data = intent.getBundleExtra("jpush");
        if (data != null) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is cancelled by its id before the payload is checked, so it is
            // dismissed even when the content is empty.
            manager.cancel(data.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            String content = data.getString(JPushInterface.EXTRA_EXTRA, "");
            if (TextUtils.isEmpty(content)) {
                Logger.log(ReadMainActivity.class.getSimpleName(), "用户打开了通知  通知内容=null");
                return;
            }
            // The extra holds JSON for a MultiBlockBean, which is handed to
            // MultiBlockDispatchUtils with this activity as context.
            MultiBlockBean multiBlockBean = new Gson().fromJson(content, MultiBlockBean.class);
            MultiBlockDispatchUtils.getInstance().dispatch(this, multiBlockBean);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Push is stopped before super.onDestroy, and the receivers registered in onLayoutLoaded
        // are released after it.
        JPushInterface.stopPush(this);
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        unregisterReceiver(shareReceiver);
    }

    /**
     * Handles the reader SDK's broadcasts from the filter in onLayoutLoaded: a missing-permission
     * event opens the login screen, a registration binds the uid as the JPush alias, and a logout
     * requests a fresh signature.
     */
    private class LoginSignatureListener extends ReadSdkReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context,intent);
        }

        @Override
        public void onMissingPermission() {
            Logger.log("ReadMainActivity", "onDefindClientSignature ");
            startActivity(new Intent(ReadMainActivity.this, LoginComponentAct.class));
        }

        @Override
        public void onRegisterSuccess(String uid) {
            Logger.log("onSdkRegistered 收到uid =%s", new Object[]{uid});
            // JPush's setAlias takes a sequence number, here 1, then the alias, which is the newly
            // registered uid.
            JPushInterface.setAlias(ReadMainActivity.this.context, 1, uid);
        }

        @Override
        public void onUserLogout() {
            // 用户注销了,拉取新的签名
            SignatureManager.getInstance().requestSignature(new String[]{
                    "lzx.utils_login_signature", "lzx.utils_login_time"});
        }
    }

    /**
     * Maps the share code to a target: 201 and 202 go to WeChat, 204 and 205 go to QQ. Any other
     * code, such as 203, is dropped after logging.
     */
    private class ShareReceiver extends SDKShareBroadCastReceiver {

        @Override
        public void shareHandler(ShareBean shareBean, int way) {
            if (shareBean == null) {
                Logger.log("收到分享广播 shareBean=%s", new Object[]{"null"});
                return;
            }
            Logger.log("收到分析广播 shareNovelId=%s", new Object[]{shareBean.getNovelId()});
            switch (way) {
                case 201:
                    shareToWeChat(shareBean, way);
                    break;
                case 202:
                    shareToWeChat(shareBean, way);
                    break;

                case 204:
                    shareToQq(shareBean, way);
                    break;

                case 205:
                    shareToQq(shareBean, way);
                    break;
            }
        }
    }


    /**
     * The id is added only when one is known; with a null userId the map stays empty and the
     * request is still made.
     */
    private void fetchUserTags() {
        Map<String, Object> map = new HashMap<>(1);
        if (!TextUtils.isEmpty(userId)) {
            map.put("id", userId);
        }
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_tag, requestFormat.formatGet(map), new ZXHttpResponseV2<StringListRes>() {
            @Override
            public void onSuccess(StringListRes data) {
                handleUserTags(data);
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                // do nothing
            }

            public void handleUserTags(StringListRes res) {
                // A null or empty tag array leaves the JPush tags untouched.
                if (res.getData() == null || res.getData().length == 0) {
                    return;
                }
                Log.i("ReadMainActivity", "UserTags:" + res.getData()[0]);
                List<String> data = Arrays.asList(res.getData());
                // The set removes duplicates, so [a, b, a] becomes {a, b}, and JPush then filters
                // out any tags it will not accept.
                Set<String> tags = new HashSet<>(data);
                tags = JPushInterface.filterValidTags(tags);
                JPushManager.TagOptions option = new JPushManager.TagOptions();
                // These options are passed to JPushManager.updateTags with sequence 1; isAlias
                // false keeps them as tags rather than an alias.
                option.action = 1;
                option.tags = tags;
                option.isAlias = false;
                JPushManager.getInstance().updateTags(ReadMainActivity.this, 1, option);
            }
        });
    }

    private void checkVersion() {
        Log.d("ReadMainActivity", "检查版本");
        String versionName = AppInfo.getHostVersionName(this);
        // The host app's version name is sent as the version field for the server to compare.
        Map map = new RequestFormat().formatGet("version", versionName);
        Logger.log("ReadMainActivity", "checkVersion map: " + map.toString());
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_check_version, map, new ZXHttpResponse<CheckVersionRes>() {
            @Override
            public void onSuccess(CheckVersionRes data) {
                handleCheckVersion(data);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.log("ReadMainActivity", "errorCode: " + errorCode);
            }

            public void handleCheckVersion(CheckVersionRes res) {
                Logger.log("ReadMainActivity", "checkVersion res: " + String.valueOf(res.getData()));
                CheckVersionBean bean = res.getData();
                // type decides the dialog: 0 means no update, 1 a forced update, and any other
                // non-zero value an optional one. A null bean shows nothing.
                if (bean != null && bean.getType().intValue() != 0) {
                    VersionInfo version = new VersionInfo();
                    version.setVersion(bean.getVer());
                    version.setMessage(bean.getMsg());
                    version.setForceUpdate(bean.getType().intValue() == 1);
                    version.setTitle("发现新版本");
                    version.setDownloadUrl(bean.getUrl());
                    showUpdateDialog(version);
                }
            }
        });
    }

    /**
     * Handles the update dialog's outcomes: exit finishes this activity, a finished download is
     * installed, errors are only logged, and cancel does nothing.
     */
    private void showUpdateDialog(VersionInfo version) {
        UpdateVersionDialog.create(this, version, new UpdateVersionDialog.OnUpdateListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onError(boolean mandatory, Throwable e) {
                Logger.log(ReadMainActivity.class.getSimpleName(), "mandatory =%s  e.message=%s", mandatory, e.getMessage());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDownloaded(String apkPath) {
                installApk(apkPath);
            }
        }).show();
    }

    /**
     * 兼容不同版本安装程序实现方式
     */
    private void installApk(String apkPath) {
        // A path that no longer exists is ignored without any message.
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets the installer start in its own task, and EXCLUDE_FROM_RECENTS keeps it out
        // of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配android 7.0
            uri = FileProvider.getUriForFile(this, "com.lzx.sdk.lkzm01002.fileprovider", apkFile);
            Logger.log("ReadMainActivity", "SDK_INT >= N : " + uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions accept a plain file URI to the APK.
            uri = Uri.parse("file://" + apkFile.toString());
            Logger.log("ReadMainActivity", "SDK_INT < N : " + uri);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void shareToQq(ShareBean shareBean, int way) {
        // 判断是否安装QQ
        if (!isPackageInstalled("com.tencent.mobileqq")) {
            Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        // QQ share results are ignored; this listener only satisfies the SDK calls, which require
        // one.
        IUiListener listener = new IUiListener() {

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {

            }
        };
        // 204 shares to a QQ chat with a single imageUrl string, and 205 shares to Qzone, which
        // takes imageUrl as a list. Both use req_type 1 and the same link; any other code sends
        // nothing.
        if (way == 204) {
            bundle.putInt("req_type", 1);// 分享类型
            bundle.putString("title", shareBean.getNovelName());// 标题
            bundle.putString("summary", shareBean.getDesc());// 摘要
            bundle.putString("targetUrl", buildShareUrl(shareBean));// 内容地址
            bundle.putString("imageUrl", shareBean.getCoverUrl());// 网络图片地址
            bundle.putString("appName", getString(AppInfo.getInstance().getAppName()));// 应用名称
            tencent.shareToQQ(this, bundle, listener);
        } else if (way == 205) {
            ArrayList<String> imgUrl = new ArrayList<>();
            imgUrl.add(shareBean.getCoverUrl());
            bundle.putInt("req_type", 1);// 图文分享
            //分享的标题
            bundle.putString("title", shareBean.getNovelName());
            //分享的消息摘要
            bundle.putString("summary", shareBean.getDesc());
            //分享的内容跳转URL
            bundle.putString("targetUrl", buildShareUrl(shareBean));
            //分享的图片URL
            bundle.putStringArrayList("imageUrl", imgUrl);
            tencent.shareToQzone(this, bundle, listener);
        }
    }

    private void shareToWeChat(final ShareBean shareBean, final int way) {
        if (!isPackageInstalled("com.tencent.mm")) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disposing the earlier subscription cancels a thumbnail download that is still running,
        // so only the latest share is sent.
        if (disposable != null) {
            disposable.dispose();
        }

        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = buildShareUrl(shareBean);

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = shareBean.getNovelName();
        msg.description = shareBean.getDesc();

        // The cover is fetched and decoded on the io scheduler, and the result is delivered on the
        // main thread, where the WeChat request is sent.
        Observable.just(shareBean.getCoverUrl())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) throws Exception {
                        Logger.log("图片url = %s", new Object[]{s});
                        URL imgUrl = new URL(s);
                        InputStream in = imgUrl.openStream();
                        Bitmap bmp;
                        try {
                            bmp = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        final int THUMB_SIZE = 120;
                        // Scaled to 120 wide and 120*4/3 = 160 high to make the message thumbnail;
                        // the full bitmap is then recycled because only the thumbnail is kept.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
                                THUMB_SIZE * 4 / 3, true);
                        bmp.recycle();
                        return ImageUtils.bitmapToBytes(thumbBmp, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so that the next shareToWeChat call can dispose of this
                        // subscription.
                        disposable = d;
                    }


                    @Override
                    public void onNext(byte[] thumb) {
                        sendToWeChat(thumb);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in download, decoding or scaling ends here as one toast, and
                        // nothing is sent to WeChat.
                        Toast.makeText(ReadMainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void sendToWeChat(byte[] thumb) {
                        msg.thumbData = thumb;
                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time gives each request its own transaction tag.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;

                        // Code 202 goes to the timeline only when the installed WeChat supports
                        // it; otherwise, and for 201, scene is left unset.
                        if (way == 202 && wxApi
                                .getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        // 调用api接口发送数据到微信
                        wxApi.sendReq(req);
                    }
                });
    }

    private String buildShareUrl(ShareBean shareBean) {
        // The sign is appended straight after the page path, then uid, bookName and chapterTitle
        // as &-joined parameters. For example, a book named "A B" with no chapter ends in
        // &bookName=A+B&chapterTitle=.
        StringBuffer url = new StringBuffer("http://share.example/book_share.html");
        try {
            url.append(shareBean.getSign());
            url.append("&");
            url.append("uid=");
            url.append(shareBean.getUid());
            url.append("&");
            url.append("bookName=");
            url.append(URLEncoder.encode(shareBean.getNovelName(), "utf-8"));
            url.append("&");
            url.append("chapterTitle=");
            // A null chapter name is replaced by an empty string before encoding.
            url.append(URLEncoder.encode(shareBean.getChapterName() == null ? "" : shareBean.getChapterName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("分享url = %s", url.toString());
        Logger.log("分享url = %s", new Object[]{url.toString()});
        return url.toString();
    }


    @Override
    public void onBackPressed() {
        // A second press while the flag is set exits; the first press only sets the flag and shows
        // a hint.
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there after 3000 ms,
            // which gives the three-second window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    /**
     * 判断指定包名应用是否已经安装
     *
     * @param pkgName 包名
     * @return 如果已经安装则返回true，否则false
     */
    private boolean isPackageInstalled(String pkgName) {
        PackageManager pm = getPackageManager();
        // Scans all installed packages for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        boolean installed = false;
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(pkgName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    @Override
    public boolean openSwipeBack() {
        return false;
    }
}
