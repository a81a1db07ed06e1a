/*
 * Sets up Firebase for the app: it stores the InitHelper for package-internal lookup, creates the
 * EventLogUtil singleton with the given Context, initializes FirebaseApp, subscribes to two
 * messaging topics and then starts polling for the instance token. init has to run before
 * EventLogUtil's Context-less methods can find a Context.
 */
package com.alsarix.statisticslib;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

public class Statistics {

    private static InitHelper initHelper;

    static InitHelper getInitHelper() {
        return initHelper;
    }

    /**
     * 初始化三方统计
     */
    public static void init(Context context, InitHelper initHelper) {
        // Overwritten by each init call; getInitHelper returns null until init has run.
        Statistics.initHelper = initHelper;

        EventLogUtil.getInstance(context);
        try {
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName());
            // For package app.demo with language en the topics are app.demo and app.demo-in-en.
            FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName() + "-in-" + Locale.getDefault().getLanguage());
        } catch (Exception e) {
            // A setup failure is recorded and init still goes on to logToken.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        logToken(context);
    }

    private static void logToken(final Context context) {
        // Runs on the main looper after 5 seconds (1000 * 5 ms) and reposts itself each time
        // getToken returns null, so polling continues until a token exists; the token is then only
        // logged.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token == null) {
                    logToken(context);
                } else {
                    Log.i("firebase", "firebase-token: " + token);
                }
            }
        }, 1000 * 5);
    }
}
