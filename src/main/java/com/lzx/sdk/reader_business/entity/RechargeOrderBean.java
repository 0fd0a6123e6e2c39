/*
 * Read-only recharge record of pay type, pay time, fetch status, pay status and amount. All are
 * primitives, so unset values read 0, never null.
 */
package com.lzx.sdk.reader_business.entity;

public class RechargeOrderBean {
    private int payType;
    private long payTime;
    private int fetchStatus;
    private int payStatus;
    private int amount;

    public int getPayType() {
        return payType;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getFetchStatus() {
        return fetchStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getAmount() {
        return amount;
    }
}
