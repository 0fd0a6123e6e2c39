/*
 * Read-only price card holding a column name, a discount and its label, and a chapter count. No
 * setter or constructor writes these fields, and the boxed chapterCount can be null.
 */
package com.lzx.sdk.reader_business.entity;

public class ChapterPriceCardBean {
    private String columnName;
    private String discount;
    private String discountName;
    private Integer chapterCount;

    public String getColumnName() {
        return columnName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public Integer getChapterCount() {
        return chapterCount;
    }
}
