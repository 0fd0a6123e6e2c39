/*
 * Five boxed Integer price and chapter-count values, exposed by getters only. Each getter returns
 * its field as stored, which can be null, and unboxing a null Integer throws NullPointerException.
 */
package com.lzx.sdk.reader_business.entity;

public class ChapterPriceBean {
    private Integer balance;
    private Integer reallyBuyMoney;
    private Integer originalBuyMoney;
    private Integer remainChapterCount;
    private Integer theLeastChapterCount;

    public Integer getBalance() {
        return balance;
    }

    public Integer getReallyBuyMoney() {
        return reallyBuyMoney;
    }

    public Integer getOriginalBuyMoney() {
        return originalBuyMoney;
    }

    public Integer getRemainChapterCount() {
        return remainChapterCount;
    }

    public Integer getTheLeastChapterCount() {
        return theLeastChapterCount;
    }
}
