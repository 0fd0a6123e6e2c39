/*
 * Starts empty and is filled by covertClientUserInfo, which copies six fields from a
 * ClientUserInfo. Only clientSignature has a getter.
 */
package com.lzx.sdk.reader_business.http.request_entity;

import com.lzx.sdk.reader_business.entity.ClientUserInfo;

/**
 * Form of the sdkPartyReg request: each field is sent under its own name.
 */
public class UserInfoRegisterReq {
    private String clientSignature;
    private String nickName;
    private String absoluteImageUrl;
    private Integer gender;
    private String birthday;
    private String area;

    /**
     * Overwrites every field, copying nulls from info as they are. A null info throws
     * NullPointerException on its first read.
     */
    public void covertClientUserInfo(ClientUserInfo info) {
        clientSignature = info.getClientSignature();
        nickName = info.getNickName();
        absoluteImageUrl = info.getAbsoluteImageUrl();
        gender = info.getGender();
        birthday = info.getBirthday();
        area = info.getArea();
    }

    public String getClientSignature() {
        return clientSignature;
    }
}
