/*
 * Carries a registration tracking event. The constructor sets the inherited action to
 * "trackregist", and the channel, name and params setters each return this for chaining.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class TrackRegist extends EventDataBase {

    private String channel;
    private String name;
    private Map<String, Object> params;

    public TrackRegist() {
        this.action = "trackregist";
    }

    /**************************************      Getter & Setter   ************************************************/


    public String getChannel() {
        return channel;
    }

    public TrackRegist setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getName() {
        return name;
    }

    public TrackRegist setName(String name) {
        this.name = name;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public TrackRegist setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Writes the flag kept in EventDataBase and returns TrackRegist, which keeps the chain typed
     * to this class.
     */
    public TrackRegist setForwardAppsFlyer(boolean forwardAppsFlyer) {
        isForwardAppsFlyer = forwardAppsFlyer;
        return this;
    }

}
