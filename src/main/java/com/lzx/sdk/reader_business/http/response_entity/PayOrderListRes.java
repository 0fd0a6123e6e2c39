/*
 * Response holding a PayOrderBean list; AccountPresenter hands getData, possibly null, straight to
 * the spending records list.
 */
package com.lzx.sdk.reader_business.http.response_entity;

import com.lzx.sdk.reader_business.entity.PayOrderBean;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

import java.util.List;

public class PayOrderListRes extends ResponseFormatV2 {
    private List<PayOrderBean> data;

    public List<PayOrderBean> getData() {
        return data;
    }
}
