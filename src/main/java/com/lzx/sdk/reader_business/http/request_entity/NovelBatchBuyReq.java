package com.lzx.sdk.reader_business.http.request_entity;

import com.tb.rx_retrofit.http_presenter.JsonBody;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON body of a batch purchase: Gson writes it as the given parameter map itself.
 */
public class NovelBatchBuyReq extends HashMap<String, Object> implements JsonBody {

    public NovelBatchBuyReq(Map<String, Object> params) {
        super(params);
    }
}
