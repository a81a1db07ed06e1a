/*
 * Holds the SDK's debug flag behind a chainable setter.
 */
package com.jalmenex.www;

/**
 * @Description SDK配置项
 */
public class FTAConfigOptions {
    public boolean isDebug;

    public FTAConfigOptions isDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }
}
