/*
 * Thin wrapper over android.util.Log that tags every debug, info and error line with FTA.
 */
package com.jalmenex.www.utils;

import android.util.Log;

/**
 * @Description 日志工具
 */
public class LogUtil {
    private static final String TAG = "FTA";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
