// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): the real SDK and its servers are
// not available here. It keeps the dev key, the conversion listener, the events and the partner
// sharing filter it is given in public static fields, readable by a run. logEvent answers through
// the request listener: success once init has a dev key and start has run, an error before. A run
// plays the attribution server by calling conversionListener.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static String devKey;
    public static AppsFlyerConversionListener conversionListener;
    public static boolean debugLog;
    public static boolean started;
    /** The partners last given to setSharingFilterForPartners, or null. */
    public static String[] sharingFilter;
    /** Every logEvent call, in order, accepted or not. */
    public static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;
        public final boolean accepted;

        LoggedEvent(String name, Map<String, Object> values, boolean accepted) {
            this.name = name;
            this.values = values;
            this.accepted = accepted;
        }
    }

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        started = devKey != null && !devKey.isEmpty();
    }

    public void setSharingFilterForPartners(String... partners) {
        sharingFilter = partners;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        boolean accepted = started;
        events.add(new LoggedEvent(eventName,
                eventValues == null ? null : new HashMap<String, Object>(eventValues), accepted));
        if (debugLog) {
            Log.d("AppsFlyer", "logEvent " + eventName + " " + eventValues);
        }
        if (listener == null) {
            return;
        }
        if (accepted) {
            listener.onSuccess();
        } else {
            listener.onError(41, "No dev key or SDK not started");
        }
    }
}
