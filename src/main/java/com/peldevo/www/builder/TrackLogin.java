/*
 * Describes one login tracking event as a mutable bean built on EventDataBase. The constructor
 * fixes the inherited action to "tracklogin", and callers fill in the other fields through setters
 * that each return this, so a whole event can be built in one chained expression. Nothing is
 * checked or defaulted here, so any field that is left unset stays null.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class TrackLogin extends EventDataBase {

    private String type;
    private String channel;
    private String name;
    /**
     * The times and counters are boxed so they can stay null, but their getters return primitives.
     * Calling getIntime, getOuttime, getCoinnum, getDiamondnum or getStarnum before the matching
     * setter therefore throws NullPointerException on unboxing.
     */
    private Long intime;
    private Long outtime;
    private String toplevelid;
    private String userlevel;
    private Integer coinnum;
    private Integer diamondnum;
    private Integer starnum;
    private Map<String, Object> params;

    public TrackLogin() {
        this.action = "tracklogin";
    }

    /**************************************      Getter & Setter   ************************************************/

    public String getType() {
        return type;
    }

    public TrackLogin setType(String type) {
        this.type = type;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public TrackLogin setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getName() {
        return name;
    }

    public TrackLogin setName(String name) {
        this.name = name;
        return this;
    }

    public long getIntime() { return intime; }

    public TrackLogin setIntime(long intime) {
        this.intime = intime;
        return this;
    }

    public long getOuttime() {
        return outtime;
    }

    public TrackLogin setOuttime(long outtime) {
        this.outtime = outtime;
        return this;
    }

    public String getToplevelid() {
        return toplevelid;
    }

    public TrackLogin setToplevelid(String toplevelid) {
        this.toplevelid = toplevelid;
        return this;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public TrackLogin setUserlevel(String userlevel) {
        this.userlevel = userlevel;
        return this;
    }

    public int getCoinnum() {
        return coinnum;
    }

    public TrackLogin setCoinnum(int coinnum) {
        this.coinnum = coinnum;
        return this;
    }

    public int getDiamondnum() {
        return diamondnum;
    }

    public TrackLogin setDiamondnum(int diamondnum) {
        this.diamondnum = diamondnum;
        return this;
    }

    public int getStarnum() {
        return starnum;
    }

    public TrackLogin setStarnum(int starnum) {
        this.starnum = starnum;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The caller's map is kept by reference, not copied, so later changes to it show through this
     * event.
     */
    public TrackLogin setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Writes the flag inherited from EventDataBase and returns TrackLogin instead of the base
     * type, so the call can sit in the same setter chain.
     */
    public TrackLogin setForwardAppsFlyer(boolean forwardAppsFlyer) {
        isForwardAppsFlyer = forwardAppsFlyer;
        return this;
    }
}
