/*
 * Thin wrappers over android.util.Log that put every line under one tag, so the notification logs
 * can be filtered together.
 */
package com.zalrivex.wordpopy.wordnotify;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "word_notify";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(int msg) {
        Log.d(TAG, "" + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
