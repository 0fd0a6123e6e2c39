/*
 * Holds one process-wide Retrofit instance, set up once through Builder and then shared by
 * getInstance callers to create service proxies such as BookService. build must run before any
 * getInstance call, and a second build throws RepeatBuildException.
 */
package com.lzx.sdk.reader_widget.data_covert;

import com.tb.rx_retrofit.tools.exception.RepeatBuildException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory2 {

    private static Retrofit retrofit = null;

    private static volatile RetrofitFactory2 instance;

    private RetrofitFactory2() {
    }

    public static RetrofitFactory2 getInstance() {
        // Throws a NullPointerException instead of returning null when build has not run yet.
        if (instance == null) {
            throw new NullPointerException("uh~,you didn't init RetrofitFactory ");
        }
        return instance;
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }


    public static class Builder {

        private String baseUrl = "http://xx.com";

        private OkHttpClient client;

        /**
         * Static, so these lists belong to the class, and Builder.create replaces both with empty
         * lists on every call.
         */
        private static List<Converter.Factory> converterFactories;

        private static List<CallAdapter.Factory> callAdapterFactories;

        private Builder() {
        }

        public Builder setClient(final OkHttpClient client) {
            this.client = client;
            return this;
        }

        public static Builder create() {
            converterFactories = new ArrayList<>();
            callAdapterFactories = new ArrayList<>();
            return new Builder();
        }

        public RetrofitFactory2 build() {
            if (instance == null) {
                synchronized (RetrofitFactory2.class) {
                    if (instance == null) {
                        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                        // setClient must be called before build, since Retrofit.Builder rejects a
                        // null client.
                        retrofitBuilder.client(client);
                        retrofitBuilder.baseUrl(baseUrl);

                        for (Converter.Factory factory : converterFactories) {
                            retrofitBuilder.addConverterFactory(factory);
                        }

                        for (CallAdapter.Factory factory : callAdapterFactories) {
                            retrofitBuilder.addCallAdapterFactory(factory);
                        }

                        // Gson conversion and the RxJava 2 call adapter are always added after any
                        // factories in the lists, so services can return Observables of parsed
                        // beans.
                        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                        retrofit = retrofitBuilder.build();
                        instance = new RetrofitFactory2();
                        return instance;
                    }
                }
            }
            // Reached whenever instance already exists, so only the first build succeeds.
            throw new RepeatBuildException();
        }
    }
}
