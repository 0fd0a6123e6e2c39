// Stand-in for the rx_retrofit HTTP wrapper's HttpResponseListener: callbacks of one request, all on the main thread.
package com.tb.rx_retrofit.http_receiver;

import android.content.Context;

import com.tb.rx_retrofit.tools.cache.CacheModel;

import retrofit2.Response;

public interface HttpResponseListener {

    CacheModel cacheModel();

    Context getContext();

    void onStart();

    /** errorCode is the HTTP status, or -1 when no answer came. */
    void onFailure(int errorCode, String failureMessage);

    /** Called for HTTP 2xx with the body as text. */
    void onResponse(Response<String> response);

    void onFinish();
}
