// Stand-in for the GDT ad SDK's NativeADDataRef: a plain native ad naming its position id.
package com.qq.e.ads.nativ;

import android.view.View;

import com.lzx.sdk.reader_business.http.contact.ZXApi;

public class NativeADDataRef {

    private final String posId;

    NativeADDataRef(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "示例广告 " + posId;
    }

    public String getDesc() {
        return "广告位 " + posId + " 的示例广告";
    }

    /** An image on the stand-in server. */
    public String getImgUrl() {
        return ZXApi.getIP() + "/static/ad.png";
    }

    /** Nothing to report: there is no ad network. */
    public void onExposured(View view) {
    }

    /** Nothing to report: there is no ad network. */
    public void onClicked(View view) {
    }
}
