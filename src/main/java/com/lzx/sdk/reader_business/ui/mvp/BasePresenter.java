/*
 * attachView links a screen to its presenter; detachView ends that link.
 */
package com.lzx.sdk.reader_business.ui.mvp;

public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
