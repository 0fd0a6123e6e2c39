/*
 * Read-only detail of one novel: identity, text fields, pricing and counters. The wrapper fields
 * (id, paymentType, price, utime) can be null. The int fields read as 0 when never filled, so a 0
 * status, count or flag cannot be told apart from a missing value.
 */
package com.lzx.sdk.reader_widget.data_covert.read_kernel_model;

public class NovelDetailBean {
    /**
     * The Long id may be null; unboxing it without a check throws NullPointerException.
     */
    private Long id;
    private String title;
    private String author;
    private String coverUrl;
    private String copyright;
    private String introduction;
    private Integer paymentType;
    private Integer price;
    /**
     * The discount is kept as text, not as a number.
     */
    private String discount;
    private Long utime;
    private int status;
    private int chapterCount;
    private int isFree;
    private int isFinish;
    private int novelType;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public Integer getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public Long getUtime() {
        return utime;
    }

    public int getStatus() {
        return status;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getNovelType() {
        return novelType;
    }
}
