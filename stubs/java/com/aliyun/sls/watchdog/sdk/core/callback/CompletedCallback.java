// Stand-in for the log SDK's CompletedCallback: result of an asynchronous post (called on a background thread).
package com.aliyun.sls.watchdog.sdk.core.callback;

import com.aliyun.sls.watchdog.sdk.logup.LogException;

public interface CompletedCallback<T1, T2> {

    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, LogException exception);
}
