/*
 * Decides what a user action on the "mine" page does, based on the login helper's real-person
 * check, and loads the page menu. With a target class it navigates or prompts for login. With null
 * it refreshes user data, which reaches the view through refreshView. Every callback into the view
 * is guarded by canInvokingAct.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import android.content.Intent;

import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.LoginListener;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.MineMenuRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.ui.userinfo.UserInfoActivity;
import com.lzx.sdk.reader_business.utils.settings.UserInfoCallback;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class MinePresenter extends BasePresenterImpl<MineContract.View>
        implements MineContract.Presenter {
    /**
     * Created lazily on the first permission check and reused afterward.
     */
    private LoginHelper loginHelper;

    @Override
    public void checkUserPremission(Class clz) {
        if (loginHelper == null) {
            loginHelper = LoginHelper.create();
        }
        // 如果是已经实名
        if (loginHelper.isRealPerson()) {
            if (clz != null) {
                if (clz.equals(UserInfoActivity.class)) {
                    // The user info screen uses its own jump helper with this page as the source.
                    // Other screens get a plain intent tagged with the page name "MineFragment".
                    UserInfoActivity.jumpToUserInfoActivity(MineFragment.class, mView.getContext());
                } else {
                    Intent intent = new Intent(mView.getContext(), clz);
                    intent.putExtra("pvName", MineFragment.class.getSimpleName());
                    mView.getContext().startActivity(intent);
                }
            } else {
                // 获取用户信息
                loginHelper.requestUserInfo(new ClientAuthorizeListener() {
                    @Override
                    public void onSuccess(String uid) {
                        // The uid from authorization is used to query the full profile, and a
                        // failed authorization leaves the view unchanged.
                        UpdateUserInfo(uid);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                    }

                    @Override
                    public void onPermissionMissing() {
                    }
                });
            }
        } else {
            if (clz != null) {
                // For an unverified user, the user info screen sends a missing-permission
                // broadcast and other screens show the login dialog. Null resets the view to the
                // guest state.
                if (clz == UserInfoActivity.class) {
                    loginHelper.sendMissingPermissionBroadcast(mView.getContext());
                } else {
                    loginHelper.showLoginDialog(mView.getContext(), new LoginListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
                }
            } else {
                if (canInvokingAct)
                    mView.refreshView(null);
            }
        }
    }

    /**
     * 请求用户信息
     *
     * @param uid
     */
    private void UpdateUserInfo(String uid) {
        // A failed query leaves the view as it was.
        UserInfoManager.getInstance().queryUserInfo(uid, new UserInfoCallback() {
            @Override
            public void success(UserInfo userInfo) {
                if (canInvokingAct)
                    mView.refreshView(userInfo);
            }

            @Override
            public void failed(String errMsg) {
            }
        });
    }

    @Override
    public void reqMineMenu() {
        RequestFormatV2 formatV2 = new RequestFormatV2();
        // The request body is formatted from null parameters. On success the returned list
        // replaces the menu, and a failure is silently dropped.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_userMenu,
                formatV2.formatPost(null), new ZXHttpResponseV2<MineMenuRes>() {
                    @Override
                    public void onSuccess(MineMenuRes dataBean) {
                        if (canInvokingAct)
                            mView.refreshMenu(dataBean.getData());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }
}
