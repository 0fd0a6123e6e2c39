/*
 * Plain data holder for one ad configuration entry: a URL string and five int settings, each read
 * and written through its own getter and setter pair. Nothing is checked or derived here, so an
 * unset field stays null (the URL) or 0 (the ints).
 */
package com.lzx.sdk.reader_business.entity;

public class AdConfigBean {
    private String actionUrl;
    private int adPosition;
    /**
     * The field and its accessors share the same spelling, so the setter, getter and field must be
     * renamed together.
     */
    private int swtichStatus;
    private int interval;
    private int residenceTime;
    private int adVertiser;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getSwtichStatus() {
        return swtichStatus;
    }

    public void setSwtichStatus(int swtichStatus) {
        this.swtichStatus = swtichStatus;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(int residenceTime) {
        this.residenceTime = residenceTime;
    }

    public int getAdVertiser() {
        return adVertiser;
    }

    public void setAdVertiser(int adVertiser) {
        this.adVertiser = adVertiser;
    }
}
