package com.alsarix.statisticslib;

import android.content.Context;
import android.util.Log;

/**
 * The last step of every EventLogUtil call: a check line for each event, so that which events
 * were sent can be followed in the log. The context may be null (the context-free helpers).
 */
public class EventCheckReport {
    private static final String TAG = "EventCheckReport";

    public static void report(Context context, String eventName) {
        Log.d(TAG, "event reported: " + eventName + (context == null ? " (no context)" : ""));
    }
}
