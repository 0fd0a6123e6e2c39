// Stand-in for the Pangle ad SDK's TTFeedAd: a feed ad (see TTNativeAd).
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(String codeId) {
        super(codeId);
    }
}
