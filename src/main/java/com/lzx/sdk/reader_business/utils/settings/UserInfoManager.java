/*
 * Loads the signed-in user's details from the server, keeps the account balance as a string
 * preference, and sends the user-update and logout broadcasts. refreshUserInfo first asks
 * LoginHelper for the uid and then runs queryUserInfo without a callback, so its only effect is
 * the saved balance. clearUserInfo wipes the stored signature value, balance and auto-pay flag
 * together.
 */
package com.lzx.sdk.reader_business.utils.settings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.response_entity.UserInfoRes;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class UserInfoManager {
    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static final class Holder {
        public static final UserInfoManager INSTANCE = new UserInfoManager();
    }

    public static UserInfoManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * 查询用户信息
     * @param uid         用户唯一id
     * @param callback    回调
     */
    public void queryUserInfo(String uid, UserInfoCallback callback){
        RequestFormat format = new RequestFormat();
        TbHttpUtils.getHttpApi().get(ZXApi.get_queryUserInfo,
                format.formatGet("uid",uid),
                new ZXHttpResponse<UserInfoRes>() {
                    @Override public void onSuccess(UserInfoRes userInfo) {
                        onUserInfoLoaded(userInfo);
                    }
                    @Override public void onFailure(int errcode, String msg) {
                        // The server's errcode and msg are dropped; the callback gets the same
                        // fixed message for every failure.
                        if (callback!=null) callback.failed("查询用户信息失败");
                    }

                    private void onUserInfoLoaded(UserInfoRes res){
                        // A reply with no data or no money field returns here, so neither success
                        // nor failed reaches the callback.
                        if (res.getData()==null || res.getData().getUserMoney()==null) return;

                        //save
                        saveBalance(res.getData());

                        if (callback!=null){
                            callback.success(res.getData());
                        }
                    }
                });
    }

    /**
     * 请求用户最新的信息
     */
    public void refreshUserInfo(){
        LoginHelper
                .create()
                .requestUserInfo(false, new ClientAuthorizeListener() {
                    @Override public void onSuccess(String uid) {
                        queryUserInfo(uid,null);
                    }
                    @Override public void onFailed(String errInfo) {}
                    @Override public void onPermissionMissing() {}
                });
    }

    /**
     * 保存余额
     * @param info      用户信息
     */
    public void saveBalance(UserInfo info){
        // Null info or a null money field overwrites the old balance with "0".
        if (info!=null && info.getUserMoney()!=null){
            PreferenceUtils.getInstance().putString("lzx..utils_key_userinfo_balance",String.valueOf(info.getUserMoney()));
        }else {
            PreferenceUtils.getInstance().putString("lzx..utils_key_userinfo_balance","0");
        }
    }

    /**
     * 获得余额
     * @return  balance
     */
    public String getBalance(){
        // Returns "0" when no balance has been saved yet.
        return PreferenceUtils.getInstance().getString("lzx..utils_key_userinfo_balance","0");
    }

    /**
     * 更新完用户信息后发送广播
     * @param context 上下文
     */
    public void sendUpdateBroadcast(Context context){
        Intent intent=new Intent();
        intent.setAction("broadcast_action_lzxsdk_update_user_info");
        // The second argument is a receiver permission, so only receivers holding the permission
        // named by ClientCenter.getPackageAndChannel get this broadcast.
        context.sendBroadcast(intent, ClientCenter.getPackageAndChannel());
    }

    /**
     * 更新本地用户信息后发送广播
     * @param context 上下文
     */
    public void sendLocalUpdateBroadcast(Context context){
        Intent intent=new Intent();
        intent.setAction("broadcast_action_lzxsdk_update_user_info_onlocal");
        context.sendBroadcast(intent, ClientCenter.getPackageAndChannel());
    }

    /**
     * 登出成功后发送广播
     * @param context 上下文
     */
    public void sendLogoutBroadcast(Context context){
        Intent intent=new Intent();
        intent.setAction("com.lzx.reception_event_onuser_logout");
        context.sendBroadcast(intent, ClientCenter.getPackageAndChannel());
    }

    /**
     * 清除用户的信息(包括签名)
     */
    public void clearUserInfo(){
        // The client signature is itself the preference key; its value is blanked, and nothing is
        // cleared there when the signature is empty.
        String clientSignature= ClientCenter.getUserInfo().getClientSignature();
        if (!TextUtils.isEmpty(clientSignature)){
            PreferenceUtils.getInstance().putString(clientSignature, "");
        }
        PreferenceUtils.getInstance().putString("lzx..utils_key_userinfo_balance", "0");
        AutoPaySetting.setAutoPay(false);
    }
}
