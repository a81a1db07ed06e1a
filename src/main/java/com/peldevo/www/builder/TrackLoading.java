/*
 * Carries the trackloading event: session id, network, return marker, loading time, update size
 * and count, step id, success flag, a parameter map and the AppsFlyer forward flag, all set
 * through chainable setters.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * 加载事件
 */
public class TrackLoading extends EventDataBase {
    private String sessionid;
    private String network;
    /**
     * isreturn is a String, not a flag, while issuccess below is a Boolean.
     */
    private String isreturn;
    /**
     * Numbers are boxed and null until set; the setters take primitives.
     */
    private Long loadingtime;
    private Integer updatesize;
    private Long updatetimes;
    private Integer stepid;
    private Boolean issuccess;
    private Map<String, Object> params;
    public TrackLoading() {
        setAction("trackloading");
    }

    /**
     * Maps an unset success flag to false.
     */
    public boolean isIssuccess() {
        return issuccess == null ? false : issuccess;
    }

    public TrackLoading setIssuccess(boolean issuccess) {
        this.issuccess = issuccess;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Stores the map by reference, so later caller edits reach this event.
     */
    public TrackLoading setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Sets the inherited flag, which starts false.
     */
    public TrackLoading setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public TrackLoading setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getSessionid() {
        return sessionid;
    }

    public TrackLoading setSessionid(String sessionid) {
        this.sessionid = sessionid;
        return this;
    }

    public String getIsreturn() {
        return isreturn;
    }

    public TrackLoading setIsreturn(String isreturn) {
        this.isreturn = isreturn;
        return this;
    }

    /**
     * Unboxes loadingtime, so it throws NullPointerException before setLoadingtime is called;
     * getUpdatetimes, getUpdatesize and getStepid behave alike.
     */
    public long getLoadingtime() {
        return loadingtime;
    }

    public TrackLoading setLoadingtime(long loadingtime) {
        this.loadingtime = loadingtime;
        return this;
    }

    public long getUpdatetimes() {
        return updatetimes;
    }

    public TrackLoading setUpdatetimes(long updatetimes) {
        this.updatetimes = updatetimes;
        return this;
    }

    public int getUpdatesize() {
        return updatesize;
    }

    public TrackLoading setUpdatesize(int updatesize) {
        this.updatesize = updatesize;
        return this;
    }

    public int getStepid() {
        return stepid;
    }

    public TrackLoading setStepid(int stepid) {
        this.stepid = stepid;
        return this;
    }
}
