/*
 * Request body describing one ad event report: which action happened, the channel, the ad number,
 * its position, the user, the client time and an extra int. Unlike the gift bean it carries no
 * signature and keeps uid and clientTime as long values. Every field is a plain getter and setter
 * pair with no checks.
 */
package com.lzx.sdk.reader_business.entity;

import com.tb.rx_retrofit.http_presenter.JsonBody;

public class AdReportBean implements JsonBody {
    private int action;
    private String cno;
    private String adNo;
    private int adPosition;
    private long uid;
    /**
     * A long with no unit or conversion applied here; callers decide what time value goes in.
     */
    private long clientTime;
    private int adPrd;


    public String getAdNo() {
        return adNo;
    }

    public void setAdNo(String adNo) {
        this.adNo = adNo;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public int getAdPrd() {
        return adPrd;
    }

    public void setAdPrd(int adPrd) {
        this.adPrd = adPrd;
    }
}
