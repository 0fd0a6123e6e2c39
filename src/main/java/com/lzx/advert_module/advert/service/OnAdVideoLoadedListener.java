/*
 * Single-method listener that reports an int status through onloaded.
 */
package com.lzx.advert_module.advert.service;

public interface OnAdVideoLoadedListener {
    void onloaded(int status);
}
