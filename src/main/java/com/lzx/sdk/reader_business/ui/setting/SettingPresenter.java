/*
 * Gives the settings view the cache size and clears the cache. calcuationCache reads and formats
 * the size at once and passes both to refreshView. clearCache runs the deletion through an RxJava
 * chain that turns any exception into a false result. Each call into the view is guarded by
 * canInvokingAct.
 */
package com.lzx.sdk.reader_business.ui.setting;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.FileUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenterImpl<SettingContract.View>
        implements SettingContract.Presenter {

    @Override
    public void calcuationCache() {
        // If the view cannot be invoked, nothing is measured and the view gets no callback.
        if (canInvokingAct) {
            long size = FileUtils.getCacheSize();
            mView.refreshView(size, FileUtils.formatSize(size));
        }
    }

    @Override
    public void clearCache() {
        Observable.just(FileUtils.getCachePath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // An exception from deleteFile yields false instead of reaching onError,
                        // so onNext delivers both success and failure.
                        boolean isSuccess = false;
                        try {
                            FileUtils.deleteFile(FileUtils.getCachePath());
                            isSuccess = true;
                        } catch (Exception ignored) {
                        }
                        return isSuccess;
                    }

                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logWarn("删除 缓存出错 class %s : msg %s", e.getClass(), e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isClear) {
                        LogUtils.logWarn("删除 缓存 结果%s", isClear);
                        // The result is only logged when the view can no longer be invoked.
                        if (canInvokingAct) {
                            mView.onCacheClear(isClear);
                        }
                    }
                });
    }


}
