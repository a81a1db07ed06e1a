/*
 * Records the sdkini event with a status, an error code and two long counters, using chainable
 * setters and no AppsFlyer forward setter.
 */
package com.peldevo.www.builder;

public class SdkIni extends EventDataBase {
    private boolean status;
    private String errorcode;
    private long datawritecount;
    private long datastatecount;
    public SdkIni() {
        setAction("sdkini");
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Takes a Boolean but stores it into a primitive boolean, so passing null throws
     * NullPointerException on unboxing; an unset status reads as false.
     */
    public SdkIni setStatus(Boolean status) {
        this.status = status;
        return this;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public SdkIni setErrorcode(String errorcode) {
        this.errorcode = errorcode;
        return this;
    }

    public long getDatawritecount() {
        return datawritecount;
    }

    public SdkIni setDatawritecount(long datawritecount) {
        this.datawritecount = datawritecount;
        return this;
    }

    public long getDatastatecount() {
        return datastatecount;
    }

    public SdkIni setDatastatecount(long datastatecount) {
        this.datastatecount = datastatecount;
        return this;
    }
}
