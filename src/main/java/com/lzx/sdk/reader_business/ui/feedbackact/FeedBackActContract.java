/*
 * Declares the feedback screen's contract: the presenter commits a content text and a contact, and
 * the screen hears when the commit succeeded.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class FeedBackActContract {
    interface View extends BaseView {
        void onCommitSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void commit(String content, String contact);
    }
}
