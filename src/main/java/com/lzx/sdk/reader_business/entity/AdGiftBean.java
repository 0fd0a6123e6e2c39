/*
 * Request body for the ad gift call, signed with an MD5 digest. A caller sets the four request
 * fields through the setters and then calls makeSign, which hashes them in a fixed order with a
 * secret key from LzxKeys and stores the digest in sign.
 */
package com.lzx.sdk.reader_business.entity;

import com.lzx.sdk.icore.LzxKeys;
import com.lzx.sdk.reader_business.utils.Md5Util;
import com.tb.rx_retrofit.http_presenter.JsonBody;

public class AdGiftBean implements JsonBody {
    private String adPosition;
    private String uid;
    private String cno;
    private String timestamp;

    /**
     * Has no setter or getter; it is only filled by makeSign, so it stays null until makeSign runs
     * and goes stale if a field changes afterwards.
     */
    private String sign;

    //生成签名
    public void makeSign() {
        // The order is adPosition, cno, timestamp, uid, then the secret key, with "&" after each
        // of the first four. A field left null is appended as the text "null" rather than failing.
        StringBuffer sb = new StringBuffer();
        sb.append(adPosition + "&").append(cno + "&").append(timestamp + "&").append(uid + "&").append(LzxKeys.screctAdKey());
        sign = Md5Util.md5(sb.toString());
    }


    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
