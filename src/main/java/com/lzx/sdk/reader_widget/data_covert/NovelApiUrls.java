/*
 * Gathers the three endpoint paths this package requests, for novel detail, chapter list and
 * single-chapter detail, each taken unchanged from ZXApi constants.
 */
package com.lzx.sdk.reader_widget.data_covert;

import com.lzx.sdk.reader_business.http.contact.ZXApi;

public class NovelApiUrls {
    /**
     * 书籍详情
     */
    public static final String queryNovelById = ZXApi.v2_get_queryNovelById;
    /**
     * 章节列表
     */
    public static final String queryNovelChapter = ZXApi.v2_get_queryNovelChapter;
    /**
     * 根据章节id查询章节详情
     */
    public static final String queryNovelChapterByChapterId = ZXApi.get_queryNovelChapterByChapterId;
}
