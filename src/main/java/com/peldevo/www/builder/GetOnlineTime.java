/*
 * Holds the getonlinetime event: a way string, entry and exit times as longs, a data state and a
 * parameter map, with chainable setters. It has no setForwardAppsFlyer, so the inherited flag
 * stays false.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * 从SDK数据库发送在线时长
 */
public class GetOnlineTime extends EventDataBase {
    private String way;
    /**
     * Primitive longs, so an unset time reads as 0 rather than null.
     */
    private long intime;
    private long outtime;
    private String datastate;
    private Map<String, Object> params;
    public GetOnlineTime() {
        setAction("getonlinetime");
    }

    public String getWay() {
        return way;
    }

    public GetOnlineTime setWay(String way) {
        this.way = way;
        return this;
    }

    public long getIntime() {
        return intime;
    }

    public GetOnlineTime setIntime(long intime) {
        this.intime = intime;
        return this;
    }

    public long getOuttime() {
        return outtime;
    }

    public GetOnlineTime setOuttime(long outtime) {
        this.outtime = outtime;
        return this;
    }

    public String getDatastate() {
        return datastate;
    }

    public GetOnlineTime setDatastate(String datastate) {
        this.datastate = datastate;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Stores the caller's map by reference, not a copy.
     */
    public GetOnlineTime setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }
}
