/*
 * Sets up the reader module: init keeps a weak reference to the given context and builds the
 * Retrofit factory on the shared OkHttp client, and other classes read resources through it
 * afterwards. The open methods start ReadPageActivity for a book.
 */
package com.lzx.sdk.reader_widget;

import android.content.Context;
import android.content.res.Resources;

import com.lzx.sdk.reader_widget.data_covert.RetrofitFactory2;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import java.lang.ref.WeakReference;

/**
 * 初始化使用
 */
public class ReaderHelper {

    /**
     * Held weakly. getResources throws NullPointerException before init or after the context is
     * collected, and getContext returns null after collection.
     */
    private static WeakReference<Context> contextRef;

    public static void init(Context context) {
        contextRef = new WeakReference<>(context);

        initHttp();
    }

    public static Resources getResources() {
        return contextRef.get().getResources();
    }

    public static Context getContext(){
        return contextRef.get();
    }

    public static void openReadPage(Class cl, Context context, String bookId) {
        // Passes -1 in place of a chapter position; openReadPageAt passes the caller's position.
        ReadPageActivity.start(cl, context, bookId, -1);
    }
    
    public static void openReadPageAt(Class cl, Context context, String bookId, int chapterPosition) {
        ReadPageActivity.start(cl, context, bookId, chapterPosition);
    }

    private static void initHttp(){
        // Builds RetrofitFactory2 with the client from HttpClientFactory; the built object is not
        // stored here.
        RetrofitFactory2.Builder.create()
                .setClient(HttpClientFactory.getOkHttpClient())
                .build();
    }
}
