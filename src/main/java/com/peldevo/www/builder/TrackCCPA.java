/*
 * Holds the trackccpa event with an agree flag, a parameter map and the AppsFlyer forward flag.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * CCPA 授权事件
 */
public class TrackCCPA extends EventDataBase {
    private Boolean isagree;
    private Map<String, Object> params;
    public TrackCCPA() {
        setAction("trackccpa");
    }

    /**
     * Returns false when setIsagree was never called, since the boxed field is then null.
     */
    public boolean isIsagree() {
        return isagree == null ? false : isagree;
    }

    public TrackCCPA setIsagree(boolean isagree) {
        this.isagree = isagree;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public TrackCCPA setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public TrackCCPA setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }

}
