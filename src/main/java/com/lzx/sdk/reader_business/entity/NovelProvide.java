/*
 * Immutable five-field value. The constructor is the only code that sets the fields and there are
 * no getters, so its content leaves the object only by serializing or reflecting over the fields.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * Bookshelf entry handed to the host as JSON.
 */
public class NovelProvide {
    private Long id;
    private String title;
    private String introduction;
    private String coverUrl;
    private String author;

    public NovelProvide(Long id, String title, String introduction, String coverUrl, String author) {
        this.id = id;
        this.title = title;
        this.introduction = introduction;
        this.coverUrl = coverUrl;
        this.author = author;
    }
}
