/*
 * Holds the newuser event with a creation time as a string and a parameter map; with no
 * setForwardAppsFlyer the inherited flag stays false.
 */
package com.peldevo.www.builder;

import java.util.Map;

/**
 * 自定义上报新用户
 */
public class NewUser extends EventDataBase {
    private String newtime;
    private Map<String, Object> params;
    public NewUser() {
        setAction("newuser");
    }

    public String getNewtime() {
        return newtime;
    }

    public NewUser setNewtime(String newtime) {
        this.newtime = newtime;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public NewUser setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }
}
