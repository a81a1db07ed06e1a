/*
 * Carries the trackactivity event: activity ids and type, start and end times, user level, a
 * first-activity flag, a parameter map and the AppsFlyer forward flag, each set through a setter
 * that returns this.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * 活动事件
 */
public class TrackActivity extends EventDataBase {
    private String activityid;
    private String activitytype;
    private String activityprogressid;
    private String toplevelid;
    private String rewardid;
    /**
     * Numbers and the flag are boxed, so they stay null until set, while the setters take
     * primitives and so can never store null.
     */
    private Long starttime;
    private Long endtime;
    private Integer userlevel;
    private Boolean isfirstactivity;
    private Map<String, Object> params;

    public TrackActivity() {
        setAction("trackactivity");
    }
    public String getActivityid() {
        return activityid;
    }

    public TrackActivity setActivityid(String activityid) {
        this.activityid = activityid;
        return this;
    }

    public String getActivitytype() {
        return activitytype;
    }

    public TrackActivity setActivitytype(String activitytype) {
        this.activitytype = activitytype;
        return this;
    }

    public String getActivityprogressid() {
        return activityprogressid;
    }

    public TrackActivity setActivityprogressid(String activityprogressid) {
        this.activityprogressid = activityprogressid;
        return this;
    }

    public String getToplevelid() {
        return toplevelid;
    }

    public TrackActivity setToplevelid(String toplevelid) {
        this.toplevelid = toplevelid;
        return this;
    }

    public String getRewardid() {
        return rewardid;
    }

    public TrackActivity setRewardid(String rewardid) {
        this.rewardid = rewardid;
        return this;
    }

    /**
     * Unboxes starttime, so calling it before setStarttime throws NullPointerException; getEndtime
     * and getUserlevel behave the same way.
     */
    public long getStarttime() {
        return starttime;
    }

    public TrackActivity setStarttime(long starttime) {
        this.starttime = starttime;
        return this;
    }

    public long getEndtime() {
        return endtime;
    }

    public TrackActivity setEndtime(long endtime) {
        this.endtime = endtime;
        return this;
    }

    public int getUserlevel() {
        return userlevel;
    }

    /**
     * User level is an int here, while TrackAd and TrackLevel keep it as a String.
     */
    public TrackActivity setUserlevel(int userlevel) {
        this.userlevel = userlevel;
        return this;
    }

    /**
     * Unlike the numeric getters, maps an unset flag to false instead of failing.
     */
    public boolean isIsfirstactivity() {
        return isfirstactivity == null ? false : isfirstactivity;
    }

    public TrackActivity setIsfirstactivity(boolean isfirstactivity) {
        this.isfirstactivity = isfirstactivity;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps a reference to the caller's map, not a copy.
     */
    public TrackActivity setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Sets the flag inherited from EventDataBase, which starts false.
     */
    public TrackActivity setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }

}
