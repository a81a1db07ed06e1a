/*
 * Event object passed to IFTDSdkApiBuilder.sendAttributeData, reported as sendagentattribute with
 * a channel, a user id, an extension map and the AppsFlyer forward flag, all set through chainable
 * setters.
 */
package com.peldevo.www.builder;

import java.util.Map;

public class SendAgentAttribute extends EventDataBase {
    // 渠道
    private String channel;
    // 用户id
    private String id;
    // 扩展数据
    private Map<String, Object> attributiondata;

    public SendAgentAttribute() {
        setAction("sendagentattribute");
    }

    public String getChannel() {
        return channel;
    }

    public SendAgentAttribute setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getId() {
        return id;
    }

    public SendAgentAttribute setId(String id) {
        this.id = id;
        return this;
    }

    public Map<String, Object> getAttributiondata() {
        return attributiondata;
    }

    /**
     * Stores the given map itself, so later edits by the caller change what this event holds.
     */
    public SendAgentAttribute setAttributiondata(Map<String, Object> attributiondata) {
        this.attributiondata = attributiondata;
        return this;
    }

    /**
     * Off unless set here, since the base class starts it false.
     */
    public SendAgentAttribute setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }
}
