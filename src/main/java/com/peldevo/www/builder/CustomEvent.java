/*
 * Free-form event reported under the action customevent, carrying a name, an id, an open parameter
 * map and the AppsFlyer forward flag; each setter returns this for chaining.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * Custom Event
 */
public class CustomEvent extends EventDataBase {
    private String name;
    private String id;
    private Map<String, Object> params;
    public CustomEvent() {
        setAction("customevent");
    }

    public String getName() {
        return name;
    }

    public CustomEvent setName(String name) {
        this.name = name;
        return this;
    }

    public String getId() {
        return id;
    }

    public CustomEvent setId(String id) {
        this.id = id;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map itself, not a copy, so entries changed after this call are what the
     * event holds.
     */
    public CustomEvent setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public CustomEvent setForwardAppsFlyer(boolean isforwardappsflyer) {
        this.isForwardAppsFlyer = isforwardappsflyer;
        return this;
    }
}
