/*
 * Defines the contract between the "mine" page view and its presenter: the presenter checks login
 * state and loads menu data, and the view shows user details and menu entries.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import com.lzx.sdk.reader_business.entity.MineBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class MineContract {
    interface View extends BaseView {
        void refreshView(UserInfo info);

        void refreshMenu(List<MineBean> list);
    }

    interface Presenter extends BasePresenter<View> {
        void checkUserPremission(Class clz);

        void reqMineMenu();
    }
}
