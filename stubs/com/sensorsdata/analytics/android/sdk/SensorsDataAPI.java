// Stand-in for Sensors Analytics' SensorsDataAPI (the Sensors SDK and its server can't be had here).
// It sends nothing: it keeps the options, the server URL, the events and the user profile it was
// given in public static fields, readable by a run. The preset properties are made from the
// context given at start (null before start).
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    /** One tracked event: its name and properties. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    public static SAConfigOptions configOptions;
    public static String serverUrl;
    public static JSONObject presetProperties;
    public static String anonymousId = UUID.randomUUID().toString();
    public static int logoutCount;
    public static final List<Event> events = new ArrayList<>();
    /** The user profile as the profile calls left it. */
    public static final JSONObject profile = new JSONObject();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** Forgets all that was given, for a new run. */
    public static synchronized void reset() {
        configOptions = null;
        serverUrl = null;
        presetProperties = null;
        logoutCount = 0;
        events.clear();
        Iterator<String> keys = profile.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        configOptions = options;
        serverUrl = options.serverUrl;
        JSONObject preset = new JSONObject();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            preset.put("$app_name", String.valueOf(pm.getApplicationLabel(info)));
            preset.put("$app_version", pm.getPackageInfo(context.getPackageName(), 0).versionName);
            preset.put("$app_id", context.getPackageName());
            preset.put("$manufacturer", Build.MANUFACTURER);
            preset.put("$model", Build.MODEL);
            preset.put("$os", "Android");
            preset.put("$os_version", Build.VERSION.RELEASE);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        presetProperties = preset;
    }

    /**
     * The remote-config flag is ignored here; in the Sensors SDK, true also asks the new server
     * for remote settings.
     */
    public synchronized void setServerUrl(String url, boolean isRequestRemoteConfig) {
        serverUrl = url;
    }

    /**
     * This stub only counts logout calls; the Sensors SDK's logout clears the logged-in user id.
     */
    public synchronized void logout() {
        logoutCount++;
    }

    public synchronized JSONObject getPresetProperties() {
        return presetProperties;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    /**
     * This stub only records the event as given; the Sensors SDK adds its preset properties and
     * queues the event for sending to the server.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        events.add(new Event(eventName, properties));
    }

    public synchronized void profileSet(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putProfile(key, properties.opt(key));
        }
    }

    public synchronized void profileSetOnce(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!profile.has(key)) {
                putProfile(key, properties.opt(key));
            }
        }
    }

    public synchronized void profileIncrement(Map<String, ? extends Number> properties) {
        for (Map.Entry<String, ? extends Number> entry : properties.entrySet()) {
            profileIncrement(entry.getKey(), entry.getValue());
        }
    }

    public synchronized void profileIncrement(String property, Number value) {
        double sum = profile.optDouble(property, 0) + value.doubleValue();
        putProfile(property, sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
    }

    private static void putProfile(String key, Object value) {
        try {
            profile.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
