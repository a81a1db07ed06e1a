// Stand-in for Sensors Analytics' SAConfigOptions (the Sensors SDK can't be had here): keeps the
// options it was given, readable by a run.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    public String serverUrl;
    public int autoTrackEventType;
    public boolean encrypt;
    public boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int autoTrackEventType) {
        this.autoTrackEventType = autoTrackEventType;
        return this;
    }

    public SAConfigOptions enableEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public SAConfigOptions enableLog(boolean log) {
        this.log = log;
        return this;
    }
}
