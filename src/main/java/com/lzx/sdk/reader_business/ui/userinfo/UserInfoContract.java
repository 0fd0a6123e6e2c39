package com.lzx.sdk.reader_business.ui.userinfo;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.io.File;
import java.util.Map;

/**
 * Pairs the user profile view, which redraws from a UserInfo, with a presenter that loads a user
 * by uid, saves changed fields given as a map, and uploads an avatar file.
 */
public class UserInfoContract {
    interface View extends BaseView {
        void refreshUserInfo(UserInfo data);
    }

    interface Presenter extends BasePresenter<View> {
        void requestUserInfo(String uid);

        void updateUserInfo(Map<String, Object> params);

        void uploadAvatar(String uid, File avatarFile);
    }
}
