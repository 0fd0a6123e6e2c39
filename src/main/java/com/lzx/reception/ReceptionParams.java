/*
 * Carries one route request across a Parcel. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR ties the two together.
 */
package com.lzx.reception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the host asks ReaderSdk.route for: the screen (an LZXReadSDKRute constant), the source,
 * a target id, and for each bar 1 = show, -1 = hide.
 */
public class ReceptionParams implements Parcelable {
    private int receptionType;
    private String sourceType;
    private String sourceId;
    /**
     * An unset bar field stays 0, which is neither 1 nor -1.
     */
    private int showTitleBar;
    private int showBack;
    private int showStatusBar;
    private int showSearch;

    public ReceptionParams() {
    }

    /**
     * A Parcel stores no field names, so the reads must mirror the writes; swapping two int reads
     * would silently exchange values such as showBack and showStatusBar.
     */
    protected ReceptionParams(Parcel in) {
        receptionType = in.readInt();
        // writeString and readString carry null, so an unset sourceType or sourceId comes back as
        // null.
        sourceType = in.readString();
        sourceId = in.readString();
        showTitleBar = in.readInt();
        showBack = in.readInt();
        showStatusBar = in.readInt();
        showSearch = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(receptionType);
        dest.writeString(sourceType);
        dest.writeString(sourceId);
        dest.writeInt(showTitleBar);
        dest.writeInt(showBack);
        dest.writeInt(showStatusBar);
        dest.writeInt(showSearch);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android rebuilds Parcelables through a public static field that must be named CREATOR.
     */
    public static final Creator<ReceptionParams> CREATOR = new Creator<ReceptionParams>() {
        @Override
        public ReceptionParams createFromParcel(Parcel in) {
            return new ReceptionParams(in);
        }

        @Override
        public ReceptionParams[] newArray(int size) {
            // Lets Android build typed arrays of this class when unparcelling them.
            return new ReceptionParams[size];
        }
    };

    public int getReceptionType() {
        return receptionType;
    }

    public void setReceptionType(int receptionType) {
        this.receptionType = receptionType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        // LZXReadSDKRute fills this with SourceType.getValue(), for example "0" for TYPE_DEFAULT.
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(int showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public int getShowBack() {
        return showBack;
    }

    public void setShowBack(int showBack) {
        this.showBack = showBack;
    }

    public int getShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(int showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public int getShowSearch() {
        return showSearch;
    }

    public void setShowSearch(int showSearch) {
        this.showSearch = showSearch;
    }
}
