/*
 * Holds the app's single AdEventConfig and exposes its sections. init must run before any getter,
 * because the getters dereference adEventConfig and throw NullPointerException while it is null.
 */
package com.peldevo.www.config;

import android.app.Application;

public class AdEventConfigManager {

    private AdEventConfig adEventConfig;

    /**
     * The JVM initializes this holder only when getInstance first reads it, giving lazy,
     * thread-safe creation of the single instance.
     */
    private static class AdEventConfigManagerHolder {
        private static final AdEventConfigManager INSTANCE = new AdEventConfigManager();
    }

    private AdEventConfigManager() {
    }

    public static AdEventConfigManager getInstance() {
        return AdEventConfigManagerHolder.INSTANCE;
    }

    public void init(Application application) {
        adEventConfig = AdEventConfig.getInstance(application);
    }

    public AdEventConfig.FTDBean getFTD() {
        return adEventConfig.getFTD();
    }

    public AdEventConfig.ChannelBean getChannel() {
        return adEventConfig.getChannel();
    }

    public AdEventConfig.AppsflyerBean getAppsflyer() {
        return adEventConfig.getAppsflyer();
    }

    public boolean ftdConfigIsAvailable() {
        return getFTD().isAvailable();
    }

    public boolean appsflyerConfigIsAvailable() {
        return getAppsflyer().isAvailable();
    }
}
