package com.lzx.sdk.reader_business.ui.setting;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.FileUtils;
import com.lzx.sdk.reader_business.utils.LogUtils;

import d.a.b.a_2;
import d.c.e;
import d.c_2;
import d.g.d_2;
import d.i_2;

/**
 * Presenter for the settings screen. Every call into the view is guarded by canInvokingAct.
 */
public class SettingPresenter extends BasePresenterImpl<SettingContract.View>
        implements SettingContract.Presenter {

    @Override
    public void calcuationCache() {
        // Skipped once the activity can no longer be invoked. The size is computed synchronously
        // on the calling thread.
        if (canInvokingAct) {
            long size = FileUtils.getCacheSize();
            mView.refreshView(size, FileUtils.formatSize(size));
        }
    }

    @Override
    public void clearCache() {
        c_2.a(FileUtils.getCachePath())
                .a(a_2.a())
                .b(d_2.c())
                .b(new e<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Any exception from deleting the cache path becomes false here rather
                        // than reaching onError. onError only sees failures from elsewhere in the
                        // chain.
                        boolean isSuccess = false;
                        try {
                            FileUtils.deleteFile(FileUtils.getCachePath());
                            isSuccess = true;
                        } catch (Exception ignored) {
                        }
                        return isSuccess;
                    }

                })
                .b(new i_2<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logWarn("删除 缓存出错 class %s : msg %s", e.getClass(), e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtils.logWarn("删除 缓存 结果%s", aBoolean);
                        // The result may arrive after the screen is gone. The guard drops it in
                        // that case.
                        if (canInvokingAct) {
                            mView.onCacheClear(aBoolean);
                        }
                    }
                });
    }


}
