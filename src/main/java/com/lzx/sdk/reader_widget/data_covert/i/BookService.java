/*
 * Retrofit service whose calls take a complete request URL through @Url. One fetches chapter
 * content and the other fetches novel detail, and each is returned as an RxJava Observable.
 */
package com.lzx.sdk.reader_widget.data_covert.i;

import io.reactivex.Observable;

import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelChapterContentBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelDetailRes;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BookService {
    @GET
    Observable<NovelChapterContentBean> getChapterInfo(@Url String url);

    /**
     * Entries in the map are added to the given URL as query parameters.
     */
    @GET
    Observable<NovelDetailRes> getNovelDetail(@Url String url, @QueryMap Map<String, Object> map);
}
