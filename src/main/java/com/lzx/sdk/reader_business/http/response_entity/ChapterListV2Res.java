/*
 * V2 envelope whose data object wraps the chapter list under novelChapterList.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class ChapterListV2Res extends ResponseFormatV2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it needs no outer ChapterListV2Res instance. getNovelChapterList returns null if
     * the list was never filled.
     */
    public static class DataBean {
        private List<NovelChapterBean> novelChapterList;

        public List<NovelChapterBean> getNovelChapterList() {
            return novelChapterList;
        }
    }
}
