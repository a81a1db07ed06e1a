/*
 * Describes the trackad event: ad type, entry, ad and position ids, ad platform, level and user
 * level strings, coin, diamond and star counts, a parameter map and the AppsFlyer forward flag,
 * all set through chainable setters.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * 广告事件 tracking ad
 */
public class TrackAd extends EventDataBase {
    /**
     * type and adtype are separate strings; nothing here checks their values, and verify inherited
     * from EventDataBase always returns true.
     */
    private String type;
    private String adtype;
    private String entryid;
    private String adid;
    private String adplatform;
    private String positionid;
    private String levelid;
    /**
     * User level is a String here, unlike the int in TrackActivity.
     */
    private String userlevel;
    private String toplevelid;
    /**
     * Counts are boxed Integers that stay null until their setters run; the setters take int, so
     * they never store null.
     */
    private Integer coinnum;
    private Integer diamondnum;
    private Integer starnum;
    private Map<String, Object> params;
    public TrackAd() {
        setAction("trackad");
    }
    public String getType() {
        return type;
    }

    public TrackAd setType(String type) {
        this.type = type;
        return this;
    }

    public String getAdtype() {
        return adtype;
    }

    public TrackAd setAdtype(String adtype) {
        this.adtype = adtype;
        return this;
    }

    public String getEntryid() {
        return entryid;
    }

    public TrackAd setEntryid(String entryid) {
        this.entryid = entryid;
        return this;
    }

    public String getAdid() {
        return adid;
    }

    public TrackAd setAdid(String adid) {
        this.adid = adid;
        return this;
    }

    public String getAdplatform() {
        return adplatform;
    }

    public TrackAd setAdplatform(String adplatform) {
        this.adplatform = adplatform;
        return this;
    }

    public String getPositionid() {
        return positionid;
    }

    public TrackAd setPositionid(String positionid) {
        this.positionid = positionid;
        return this;
    }

    public String getLevelid() {
        return levelid;
    }

    public TrackAd setLevelid(String levelid) {
        this.levelid = levelid;
        return this;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public TrackAd setUserlevel(String userlevel) {
        this.userlevel = userlevel;
        return this;
    }

    public String getToplevelid() {
        return toplevelid;
    }

    public TrackAd setToplevelid(String toplevelid) {
        this.toplevelid = toplevelid;
        return this;
    }

    /**
     * Unboxes coinnum, so calling it before setCoinnum throws NullPointerException; getDiamondnum
     * and getStarnum do the same.
     */
    public int getCoinnum() {
        return coinnum;
    }

    public TrackAd setCoinnum(int coinnum) {
        this.coinnum = coinnum;
        return this;
    }

    public int getDiamondnum() {
        return diamondnum;
    }

    public TrackAd setDiamondnum(int diamondnum) {
        this.diamondnum = diamondnum;
        return this;
    }

    public int getStarnum() {
        return starnum;
    }

    public TrackAd setStarnum(int starnum) {
        this.starnum = starnum;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Stores the caller's map by reference, so later changes to it show up in this event.
     */
    public TrackAd setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Overrides the inherited default of false for this instance only.
     */
    public TrackAd setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }
}
