// Stand-in for the rx_retrofit HTTP wrapper's TbHttpUtils: real OkHttp requests on an io thread, callbacks on the main thread.
package com.tb.rx_retrofit.http_receiver;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;
import com.tb.rx_retrofit.http_presenter.JsonBody;

import java.io.IOException;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Sends GET, JSON, form and raw POST requests through one path. Each public method wraps building
 * the request in a RequestFactory, which runs later on RxJava's io scheduler with
 * RetrofitFactory's client. onStart runs at once when called on the main thread and is posted
 * otherwise. The result and then onFinish are posted to the main looper in that order, so onFinish
 * comes after the result. A request that cannot be built, such as one with a malformed URL, also
 * ends in onFailure with -1.
 */
public class TbHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final TbHttpUtils HTTP_API = new TbHttpUtils();

    public static TbHttpUtils getHttpApi() {
        return HTTP_API;
    }

    public void get(String url, HttpResponseListener listener) {
        get(url, null, listener);
    }

    /** The map goes into the query string; null values are left out. */
    public void get(final String url, final Map<String, Object> params, HttpResponseListener listener) {
        execute(listener, new RequestFactory() {
            @Override
            public Request create() {
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                return new Request.Builder().url(builder.build()).get().build();
            }
        });
    }

    public void postJson(String url, JsonBody body, HttpResponseListener listener) {
        postRequestBody(url, RequestBody.create(JSON, new Gson().toJson(body)), listener);
    }

    public void postFormData(String url, Map<String, Object> params, HttpResponseListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        postRequestBody(url, builder.build(), listener);
    }

    public void postRequestBody(final String url, final RequestBody body, HttpResponseListener listener) {
        execute(listener, new RequestFactory() {
            @Override
            public Request create() {
                return new Request.Builder().url(url).post(body).build();
            }
        });
    }

    private interface RequestFactory {
        Request create();
    }

    /** onStart, then onResponse (2xx) or onFailure (other status, or -1), then onFinish. */
    private void execute(final HttpResponseListener listener, final RequestFactory factory) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onStart();
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try (okhttp3.Response raw = RetrofitFactory.getOkHttpClient().newCall(factory.create()).execute()) {
                    final String body = raw.body().string();
                    final Response<String> response = raw.isSuccessful() ? Response.success(body, raw) : null;
                    final int code = raw.code();
                    final String message = raw.message().isEmpty() ? "HTTP " + code : raw.message();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                listener.onResponse(response);
                            } else {
                                listener.onFailure(code, message);
                            }
                        }
                    };
                } catch (IOException | RuntimeException e) {
                    final String message = String.valueOf(e.getMessage());
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(-1, message);
                        }
                    };
                }
                main.post(result);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
            }
        });
    }
}
