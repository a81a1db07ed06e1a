/*
 * Describes one level play as the tracklevel event: type, level and activity ids, play count,
 * level type, result, source, abtest string, prop use count, top level, coin, diamond and star
 * counts, a parameter map and the AppsFlyer forward flag, with chainable setters.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * 关卡事件
 */
public class TrackLevel extends EventDataBase {
    private String type;
    private String levelid;
    /**
     * User level stays a String, matching TrackAd.
     */
    private String userlevel;
    private String activityid;
    /**
     * playtimes and usepropcount, like the three counts below, are boxed and stay null until set.
     */
    private Integer playtimes;
    private String leveltype;
    /**
     * result, type and source are free strings; verify inherited from EventDataBase returns true,
     * so no value is checked.
     */
    private String result;
    private String source;
    private String abtest;
    private Integer usepropcount;
    private String toplevelid;
    private Integer coinnum;
    private Integer diamondnum;
    private Integer starnum;
    /**
     * Extra key/value pairs beyond the fixed fields; null until setParams.
     */
    private Map<String, Object> params;

    /**
     * Fixes the action name before any setter runs; getActionName returns it.
     */
    public TrackLevel() {
        setAction("tracklevel");
    }

    public String getType() {
        return type;
    }

    public TrackLevel setType(String type) {
        this.type = type;
        return this;
    }

    public String getLevelid() {
        return levelid;
    }

    public TrackLevel setLevelid(String levelid) {
        this.levelid = levelid;
        return this;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public TrackLevel setUserlevel(String userlevel) {
        this.userlevel = userlevel;
        return this;
    }

    public String getActivityid() {
        return activityid;
    }

    public TrackLevel setActivityid(String activityid) {
        this.activityid = activityid;
        return this;
    }

    /**
     * Unboxes playtimes, so calling it before setPlaytimes throws NullPointerException;
     * getUsepropcount, getCoinnum, getDiamondnum and getStarnum share this.
     */
    public int getPlaytimes() {
        return playtimes;
    }

    /**
     * Takes an int, so once set a count can be 0 but never null again.
     */
    public TrackLevel setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
        return this;
    }

    public String getLeveltype() {
        return leveltype;
    }

    public TrackLevel setLeveltype(String leveltype) {
        this.leveltype = leveltype;
        return this;
    }

    public String getResult() {
        return result;
    }

    public TrackLevel setResult(String result) {
        this.result = result;
        return this;
    }

    public String getSource() {
        return source;
    }

    public TrackLevel setSource(String source) {
        this.source = source;
        return this;
    }

    public String getAbtest() {
        return abtest;
    }

    public TrackLevel setAbtest(String abtest) {
        this.abtest = abtest;
        return this;
    }

    public int getUsepropcount() {
        return usepropcount;
    }

    public TrackLevel setUsepropcount(int usepropcount) {
        this.usepropcount = usepropcount;
        return this;
    }

    public String getToplevelid() {
        return toplevelid;
    }

    public TrackLevel setToplevelid(String toplevelid) {
        this.toplevelid = toplevelid;
        return this;
    }

    public int getCoinnum() {
        return coinnum;
    }

    public TrackLevel setCoinnum(int coinnum) {
        this.coinnum = coinnum;
        return this;
    }

    public int getDiamondnum() {
        return diamondnum;
    }

    public TrackLevel setDiamondnum(int diamondnum) {
        this.diamondnum = diamondnum;
        return this;
    }

    public int getStarnum() {
        return starnum;
    }

    public TrackLevel setStarnum(int starnum) {
        this.starnum = starnum;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map, not a copy.
     */
    public TrackLevel setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Sets the inherited forward flag, false by default.
     */
    public TrackLevel setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }
}
