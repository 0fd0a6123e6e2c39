// Stand-in for the rx_retrofit HTTP wrapper's HttpClientFactory: builds and keeps the app's OkHttpClient.
package com.tb.rx_retrofit.http_excuter;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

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

        /** The app passes false: no request log. */
        public Builder setDebug(boolean debug) {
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
