/*
 * User profile that can travel between Android components as a Parcelable and be stored locally as
 * JSON. The parcel constructor reads fields in exactly the order writeToParcel writes them, with
 * gender sent as a presence byte followed by an optional int. saveInSp writes the current state
 * into preferences via Gson and returns the same object, so it can be chained after setters.
 */
package com.lzx.sdk.reader_business.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;

public class ClientUserInfo implements Parcelable {
    private String clientSignature;
    /**
     * Profile fields default to empty strings and gender to -1, so a freshly built profile has no
     * null text fields; only clientSignature can be null.
     */
    private String nickName = "";
    private String absoluteImageUrl = "";
    private Integer gender = -1;
    private String birthday = "";
    private String area = "";

    /**
     * Only the signature is required; all other fields keep their defaults until a setter is
     * called.
     */
    public ClientUserInfo(String clientSignature) {
        this.clientSignature = clientSignature;
    }

    /**
     * Must read in the same order writeToParcel writes, otherwise every later field is read from
     * the wrong position.
     */
    protected ClientUserInfo(Parcel in) {
        clientSignature = in.readString();
        nickName = in.readString();
        absoluteImageUrl = in.readString();
        byte tmpGender = in.readByte();
        // A 0 flag byte means gender was null and no int follows; otherwise the int is read. For
        // example, gender -1 is written as byte 1 then int -1 and read back as -1.
        gender = tmpGender == 0 ? null : in.readInt();
        birthday = in.readString();
        area = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientSignature);
        dest.writeString(nickName);
        dest.writeString(absoluteImageUrl);
        // The flag byte is needed because Parcel has no nullable int; writing gender directly
        // would throw on null when it unboxes.
        if (gender == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(gender);
        }
        dest.writeString(birthday);
        dest.writeString(area);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object from a parcel; it is
     * static, so Gson leaves it out of the saved JSON.
     */
    public static final Creator<ClientUserInfo> CREATOR = new Creator<ClientUserInfo>() {
        @Override
        public ClientUserInfo createFromParcel(Parcel in) {
            return new ClientUserInfo(in);
        }

        @Override
        public ClientUserInfo[] newArray(int size) {
            return new ClientUserInfo[size];
        }
    };

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getClientSignature() {
        return clientSignature;
    }

    public void setClientSignature(String clientSignature) {
        this.clientSignature = clientSignature;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAbsoluteImageUrl() {
        return absoluteImageUrl;
    }

    public void setAbsoluteImageUrl(String absoluteImageUrl) {
        this.absoluteImageUrl = absoluteImageUrl;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "ClientUserInfo{" +
                "clientSignature='" + clientSignature + '\'' +
                ", nickName='" + nickName + '\'' +
                ", absoluteImageUrl='" + absoluteImageUrl + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", area='" + area + '\'' +
                '}';
    }

    /**
     * Serializes the whole object with Gson under a fixed preference key, so the JSON keys are the
     * field names and renaming a field changes the stored format. It is synchronized on this
     * instance, so two concurrent saves of the same object do not interleave.
     */
    public synchronized ClientUserInfo saveInSp(){
        PreferenceUtils.getInstance().putString("lzx.utils_key_userinfo", new Gson().toJson(this));
        return this;
    }
}
