/*
 * Response holding a RechargeOrderBean list; AccountPresenter passes getData, possibly null, to
 * AccountActivity's recharge records list.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class RechargeOrderListRes extends ResponseFormatV2 {
    private List<RechargeOrderBean> data;

    public List<RechargeOrderBean> getData() {
        return data;
    }
}
