package com.peldevo.www.thirdevent;

/**
 * Third-party attribution channels; the value is the name the attribution keys use.
 */
public enum FTAdChannel {
    APPFLYER("appsflyer");

    private final String value;

    FTAdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
