/*
 * Response holding a RechargeBean list; ExchangeJiuXiuAct fills its grid from getData only when
 * the list is not null.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class RechargeMoneyRes extends ResponseFormatV2 {
    private List<RechargeBean> data;

    public List<RechargeBean> getData() {
        return data;
    }
}
