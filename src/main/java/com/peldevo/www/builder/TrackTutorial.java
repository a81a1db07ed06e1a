/*
 * Holds a tutorial tracking event. The constructor sets the inherited action to "tracktutorial",
 * and the setters each return this for chaining. Every field is a String except times and params,
 * and nothing is checked or defaulted.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class TrackTutorial extends EventDataBase {

    private String type;
    private String state;

    private String channel;
    private String levelid;
    private String userlevel;
    private String abtest;
    /**
     * getTimes unboxes this Integer, so it throws NullPointerException until setTimes has been
     * called. After setTimes(1), getTimes() returns 1.
     */
    private Integer times;          // 进行第几次

    private String userfrom;         // 用户来源

    private Map<String, Object> params;

    /**
     * The forward flag is left to EventDataBase here, as in every builder in this package except
     * TrackRevenue.
     */
    public TrackTutorial() {
        this.action = "tracktutorial";
    }

    /**************************************      Getter & Setter   ************************************************/
    public String getType() {
        return type;
    }

    public TrackTutorial setType(String type) {
        this.type = type;
        return this;
    }

    public String getState() {
        return state;
    }

    public TrackTutorial setState(String state) {
        this.state = state;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public TrackTutorial setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getLevelid() {
        return levelid;
    }

    public TrackTutorial setLevelid(String levelid) {
        this.levelid = levelid;
        return this;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public TrackTutorial setUserlevel(String userlevel) {
        this.userlevel = userlevel;
        return this;
    }

    public String getAbtest() {
        return abtest;
    }

    public TrackTutorial setAbtest(String abtest) {
        this.abtest = abtest;
        return this;
    }

    public int getTimes() {
        return times;
    }

    public TrackTutorial setTimes(int times) {
        this.times = times;
        return this;
    }

    public String getUserfrom() {
        return userfrom;
    }

    public TrackTutorial setUserfrom(String userfrom) {
        this.userfrom = userfrom;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The map is kept by reference, so changes the caller makes to it later still reach this
     * event.
     */
    public TrackTutorial setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Writes the inherited flag and returns TrackTutorial, so the setter chain stays on this
     * class.
     */
    public TrackTutorial setForwardAppsFlyer(boolean forwardAppsFlyer) {
        isForwardAppsFlyer = forwardAppsFlyer;
        return this;
    }


}
