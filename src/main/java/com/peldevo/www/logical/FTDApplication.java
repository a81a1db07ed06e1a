package com.peldevo.www.logical;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.analytics.FTDAnalytics;
import com.peldevo.www.builder.GetOnlineTime;
import com.peldevo.www.utils.JSONUtil;

/**
 * Measures time in the foreground: from init (or the first started activity) to the last stopped
 * one, then sends GetOnlineTime with the params setOnlineTimeParams stored. init may come after
 * the game's activity has started, so a stop with no start counted also ends the session.
 */
public class FTDApplication implements Application.ActivityLifecycleCallbacks {
    private static final FTDApplication INSTANCE = new FTDApplication();
    private Application application;
    private int startedCount = 0;
    private long inTime = 0;

    private FTDApplication() {
    }

    public static FTDApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Told when the first advertising id lookup has finished; nothing here waits for it.
     */
    public static void setIsTryGetAdId(boolean isTry) {
    }

    public void init(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedCount = 0;
        inTime = System.currentTimeMillis();
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            inTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            String params = (String) PELDEVOLogical.mSharedPreferencesHelper
                    .getSharedPreference(PELDEVOLogical.SPONLINETIMEPARAMSNAME, "");
            GetOnlineTime onlineTime = new GetOnlineTime()
                    .setIntime(inTime)
                    .setOuttime(System.currentTimeMillis())
                    .setParams(JSONUtil.JsonStringToMap(params));
            FTDAnalytics.trackEvent(onlineTime, ChannelSwitch.newBuilder().build());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
