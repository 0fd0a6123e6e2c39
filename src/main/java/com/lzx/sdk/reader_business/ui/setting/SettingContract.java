package com.lzx.sdk.reader_business.ui.setting;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * Pairs the settings view, which shows the cache as a byte count and as text, with a presenter
 * that measures or clears it.
 */
public class SettingContract {
    interface View extends BaseView {
        void refreshView(long cacheLength, String cacheSize);

        void onCacheClear(boolean isClear);
    }

    interface Presenter extends BasePresenter<View> {
        void calcuationCache();

        void clearCache();
    }
}
