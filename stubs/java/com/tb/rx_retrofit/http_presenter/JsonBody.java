// Stand-in for the rx_retrofit HTTP wrapper's JsonBody: marks a request object sent as a Gson JSON body.
package com.tb.rx_retrofit.http_presenter;

public interface JsonBody {
}
