package com.lzx.sdk.reader_widget.data_covert.i;

import a.a.l;

import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelChapterContentBean;
import com.lzx.sdk.reader_widget.data_covert.read_kernel_model.NovelDetailRes;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BookService {
    @GET
    l<NovelChapterContentBean> getChapterInfo(@Url String url);

    /**
     * Entries in map are added to the query string of url.
     */
    @GET
    l<NovelDetailRes> getNovelDetail(@Url String url, @QueryMap Map<String, Object> map);
}
