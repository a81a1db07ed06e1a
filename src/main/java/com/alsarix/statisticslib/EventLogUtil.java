/*
 * Sends named analytics events, optionally with one key/value pair or a string map, to the Android
 * log, the Firebase Crashlytics log and Firebase Analytics, then passes every event name to
 * EventCheckReport.report. The static overloads take a Context directly, while the instance
 * overloads reuse the Context held weakly by the singleton that Statistics.init creates through
 * getInstance. Overloads with an int product mask write only to the sinks whose bits are set, and
 * the masked map overload can also forward to a listener registered with setListener. Inside the
 * logEvent and logFabricEvent methods each Firebase call has its own try block, so one failing
 * sink does not stop the rest or the report.
 */
package com.alsarix.statisticslib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.Map;

public class EventLogUtil {
    private static final String TAG = "EventLogUtil";

    /**
     * Bit flags combined with | into the product mask, of which only P_Fabric, P_Firebase and
     * P_WordServer are tested here; for example P_Fabric | P_Firebase gives 0x11, which reaches
     * Crashlytics and Analytics but not the listener.
     */
    public static final int P_Fabric = 0x00000001;

    public static final int P_Firebase = 0x00000010;

    public static final int P_Facebook = 0x00001000; // 1<<12

    public static final int P_Appsflyer = 0x00010000; // 1<<16

    public static final int P_WordServer = 0x00100000; // 1<<20

    /**
     * Static, so one listener is shared by all callers; replacing it affects only later calls, and
     * it is called only from the masked map overload.
     */
    private static EventLogListener eventLogListener;

    /**
     * Created lazily and never reset, so the Context from the first getInstance call is the one
     * kept.
     */
    private static EventLogUtil instance;

    /**
     * Weak so the singleton does not keep the Context from being garbage collected; once it is
     * collected getContext returns null.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * Later calls return the existing instance and ignore their argument.
     */
    public static EventLogUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogUtil(context);
        }
        return instance;
    }

    private EventLogUtil(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static void setListener(EventLogListener eventLogListener) {
        EventLogUtil.eventLogListener = eventLogListener;
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public static void logEvent(Context context, String eventName) {
        // Concatenating with an empty string turns a null name into the text null instead of
        // throwing.
        Log.i(TAG, "" + eventName);
        try {
            // A failure here is only printed, so the Analytics step and the report still run.
            FirebaseCrashlytics.getInstance().log("" + eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Catching Throwable rather than Exception also absorbs Errors raised by Analytics.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(eventName, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached whatever happened above, since both Firebase steps swallow their failures.
        EventCheckReport.report(context, eventName);
    }

    public static void logEvent(Context context, String eventName, String key, String value) {
        Log.i(TAG, eventName + " key=" + key + " value=" + value);
        try {
            FirebaseCrashlytics.getInstance().log(eventName + " key=" + key + " value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built outside the try so the Bundle always holds exactly this one entry when Analytics
        // is called.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        EventCheckReport.report(context, eventName);
    }

    public static void logEvent(Context context, String eventName, Map<String, String> params) {
        // Builds text such as open{key=level val=3}{key=mode val=hard} while copying each entry
        // into the Bundle, in the map's iteration order; a null params map throws
        // NullPointerException here before anything is logged.
        StringBuilder b = new StringBuilder(eventName + "");
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            String val = params.get(key);
            bundle.putString(key, val);
            b.append("{").append("key=").append(key).append(" val=").append(val).append("}");
        }
        Log.i(TAG, b.toString());
        try {
            FirebaseCrashlytics.getInstance().log(b.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        EventCheckReport.report(context, eventName);
    }

    /**
     * Uses the singleton's weakly held Context; if it has been collected, null is passed on to the
     * static overload.
     */
    public void logEvent(String eventName) {
        logEvent(getContext(), eventName);
    }

    public void logEvent(String eventName, String key, String value) {
        logEvent(getContext(), eventName, key, value);
    }

    public void logEvent(String eventName, Map<String, String> params) {
        logEvent(getContext(), eventName, params);
    }


    /**
     * Bits are tested with & and > 0; a mask of 0 still writes the Android log line and calls
     * EventCheckReport.report but reaches no Firebase sink.
     */
    public static void logEvent(Context context, int product, String eventName) {
        Log.i(TAG, "" + eventName);
        if ((product & P_Fabric) > 0) {
            try {
                FirebaseCrashlytics.getInstance().log("" + eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((product & P_Firebase) > 0) {
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent(eventName, null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        EventCheckReport.report(context, eventName);
    }

    public static void logEvent(Context context, int product, String eventName, String key, String value) {
        Log.i(TAG, eventName + " key=" + key + " value=" + value);
        if ((product & P_Fabric) > 0) {
            try {
                FirebaseCrashlytics.getInstance().log(eventName + " key=" + key + " value=" + value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((product & P_Firebase) > 0) {
            // The Bundle is built only when the Firebase bit is set.
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent(eventName, bundle);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        EventCheckReport.report(context, eventName);
    }

    public static void logEvent(Context context, int product, String eventName, Map<String, String> params) {
        StringBuilder b = new StringBuilder(eventName + "");
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            String val = params.get(key);
            bundle.putString(key, val);
            b.append("{").append("key=").append(key).append(" val=").append(val).append("}");
        }
        Log.i(TAG, b.toString());
        if ((product & P_Fabric) > 0) {
            try {
                FirebaseCrashlytics.getInstance().log(b.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((product & P_Firebase) > 0) {
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent(eventName, bundle);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Only this overload checks P_WordServer; the listener receives the original map rather
        // than the Bundle, and the log line is written even when no listener is registered.
        if ((product & P_WordServer) > 0) {
            try {
                if (eventLogListener != null) {
                    eventLogListener.onEvent(eventName, params);
                }
                Log.i(TAG, "enter wordserver");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        EventCheckReport.report(context, eventName);

    }

    /**
     * Crashlytics-only variant with no Context parameter, so the report gets the singleton's
     * Context, or null if getInstance was never called or the Context was collected.
     */
    public static void logFabricEvent(String eventName) {
        Log.i(TAG, "" + eventName);
        try {
            FirebaseCrashlytics.getInstance().log("" + eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventCheckReport.report(instance != null ? instance.getContext() : null, eventName);
    }

    public static void logFabricEvent(String eventName, String key, String value) {
        Log.i(TAG, eventName + " key=" + key + " value=" + value);
        try {
            FirebaseCrashlytics.getInstance().log(eventName + " key=" + key + " value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventCheckReport.report(instance != null ? instance.getContext() : null, eventName);
    }

    public static void logFabricEvent(String eventName, Map<String, String> params) {
        StringBuilder b = new StringBuilder(eventName + "");
        for (String key : params.keySet()) {
            String val = params.get(key);
            b.append("{").append("key=").append(key).append(" val=").append(val).append("}");
        }
        Log.i(TAG, b.toString());
        try {
            FirebaseCrashlytics.getInstance().log(b.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventCheckReport.report(instance != null ? instance.getContext() : null, eventName);
    }

    /**
     * Unlike the logging methods this call has no try block, so an exception from Crashlytics
     * reaches the caller; the message is wrapped in a new Exception whose stack trace points here.
     */
    public static void logException(String message) {
        Log.e(TAG, message);
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }


    public static void firebaseAnalyticsSetUserId(Context context, String userId) {
        try {
            Log.i(TAG, "firebaseAnalyticsSetUserId" + userId);
            // TextUtils.isEmpty is true for both null and empty text, so setUserId is only ever
            // called with a non-empty ID; the skip is logged but not reported.
            if (!TextUtils.isEmpty(userId)) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.setUserId(userId);
            }
        } catch (Exception e) {
            Log.e(TAG, "firebaseAnalyticsSetUserId Escalation failed." + userId);
            e.printStackTrace();
        }
    }
}
