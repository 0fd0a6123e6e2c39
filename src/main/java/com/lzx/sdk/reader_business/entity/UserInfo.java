/*
 * User profile of avatar, username, birthday, sex, region, slogen and mobile phone, all read-only
 * here. Only userMoney can be replaced, through setUserMoney.
 */
package com.lzx.sdk.reader_business.entity;

public class UserInfo {
    private String avatar;
    private String username;
    /**
     * A boxed Long that is null when unset. This class fixes no time unit for it.
     */
    private Long birthday;
    private Integer sex;
    /**
     * A nested RegionBean, so getRegion can return null and callers must check it before reading
     * the region's name or id.
     */
    private RegionBean region;
    private String slogen;
    private String mobilePhone;
    private Integer userMoney;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Integer getSex() {
        return sex;
    }

    public RegionBean getRegion() {
        return region;
    }

    public String getSlogen() {
        return slogen;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Integer getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(Integer userMoney) {
        this.userMoney = userMoney;
    }
}
