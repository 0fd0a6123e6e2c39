package com.lzx.basecomponent.component.bean;

/**
 * Answer of the version check: type 0 no update, 1 forced, other values optional.
 */
public class CheckVersionBean {
    private Integer type;
    private String ver;
    private String msg;
    private String url;

    public Integer getType() {
        return type;
    }

    public String getVer() {
        return ver;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
