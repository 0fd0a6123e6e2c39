package com.lzx.advert_module.advert.service;

/**
 * ABAdQueuePool uses CSJ unless setAdPlatform selects GDT.
 */
public enum AdPlatform {
    CSJ, // 穿山甲
    GDT // 广点通
}
