/*
 * Read-only option with an int amount and a boxed Double money and Integer gift. The boxed two can
 * return null, while amount reads 0 when unset.
 */
package com.lzx.sdk.reader_business.entity;

public class RechargeBean {
    private int amount;
    private Double money;
    private Integer gift;

    public int getAmount() {
        return amount;
    }

    public Double getMoney() {
        return money;
    }

    public Integer getGift() {
        return gift;
    }
}
