package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * Pairs the auto-purchase settings view, which lists novels, with a presenter that loads that list
 * and turns one novel's auto-purchase flag on or off.
 */
public class AutoPurchaseSettingContract {
    interface View extends BaseView {
        void refreshView(List<Novel> list);
    }

    interface Presenter extends BasePresenter<View> {
        void switchAutoState(Novel novel, boolean isToAuto);

        void queryAutoPurchaseList();
    }
}
