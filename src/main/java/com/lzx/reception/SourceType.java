package com.lzx.reception;

/**
 * The host's source, appended to the channel in ClientCenter.buildFullChannel.
 */
public enum SourceType {
    TYPE_DEFAULT("0");

    private String value;

    SourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
