// Stand-in for the rx_retrofit HTTP wrapper's CacheModel: how a request may use a cache (requests here always go to the network).
package com.tb.rx_retrofit.tools.cache;

public enum CacheModel {
    FORCE_NETWORK
}
