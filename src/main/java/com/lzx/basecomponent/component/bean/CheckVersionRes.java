/*
 * Version-check response: ResponseFormatV2's shared fields plus a CheckVersionBean in data.
 */
package com.lzx.basecomponent.component.bean;

import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;

public class CheckVersionRes extends ResponseFormatV2 {
    private CheckVersionBean data;

    public CheckVersionBean getData() {
        return data;
    }
}
