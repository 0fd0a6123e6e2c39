/*
 * Read-only chapter entry holding an id, a chapter text field and a free flag, each of which may
 * be null.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

public class NovelChapterBean {
    private Integer id;
    private String chapter;
    private Integer isFree;

    public Integer getId() {
        return id;
    }

    public String getChapter() {
        return chapter;
    }

    public Integer getIsFree() {
        return isFree;
    }
}
