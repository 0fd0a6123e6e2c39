// Stand-in for the rx_retrofit HTTP wrapper's HttpClientFactory: builds and keeps the app's OkHttpClient.
package com.tb.rx_retrofit.http_excuter;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClientFactory {

    private static OkHttpClient okHttpClient;

    /** The client last built by a Builder, or a plain one when none was built. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static class Builder {

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** In debug mode every request is logged with its status. */
        public Builder setDebug(boolean debug) {
            if (debug) {
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        Log.d("TbHttp", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                        return response;
                    }
                });
            }
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public OkHttpClient build() {
            OkHttpClient client = builder.build();
            synchronized (HttpClientFactory.class) {
                okHttpClient = client;
            }
            return client;
        }
    }
}
