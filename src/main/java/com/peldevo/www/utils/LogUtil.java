package com.peldevo.www.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.peldevo.www.logical.PELDEVOLogical;

/**
 * SDK logging. print/i/sendMessageReceiver log only in debug; errors are always logged.
 */
public class LogUtil {
    public static final String TAG = "[BISDK]";
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void print(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * 调试信息
     */
    public static void sendMessageReceiver(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void sendErrorMessage(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Shows msg on the main thread; does nothing before the SDK has an application context.
     */
    public static void toast(final String msg) {
        if (PELDEVOLogical.appContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PELDEVOLogical.appContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
