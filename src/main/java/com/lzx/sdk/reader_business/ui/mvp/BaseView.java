package com.lzx.sdk.reader_business.ui.mvp;

import android.content.Context;

/**
 * What every MVP screen offers its presenter.
 */
public interface BaseView {

    Context getContext();

    void showHttpDialog();

    void cancelHttpDialog();

    void handlerHttpError(String errorCode, String errorMessage);

    /**
     * A request of the screen failed; subclasses with an error view show it here.
     */
    void onErrorHandlerView(boolean showTip);
}
