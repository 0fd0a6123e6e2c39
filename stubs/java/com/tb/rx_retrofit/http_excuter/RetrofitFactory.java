// Stand-in for the rx_retrofit HTTP wrapper's RetrofitFactory: sets the client that TbHttpUtils sends requests with.
package com.tb.rx_retrofit.http_excuter;

import okhttp3.OkHttpClient;

public class RetrofitFactory {

    private static volatile OkHttpClient okHttpClient;

    /** The client given to init, or HttpClientFactory's when init has not run. */
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        return client != null ? client : HttpClientFactory.getOkHttpClient();
    }

    public static class Builder {

        private OkHttpClient client;

        public static Builder create() {
            return new Builder();
        }

        public Builder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public void init() {
            okHttpClient = client;
        }
    }
}
