package com.draletro.ad;

import android.util.Log;

/**
 * The ads' own log: each line names the app and the (hashed) user it is for. Nothing is sent
 * before init or after quit.
 */
public class LogStream {
    private final static String TAG = "admob_log_stream";

    private static final LogStream instance = new LogStream();

    private String app;
    private String uid;
    private boolean running = false;

    public static LogStream getInstance() {
        return instance;
    }

    public void init(String app, String uid) {
        this.app = app;
        this.uid = uid;
        running = true;
    }

    public void sendLog(String key, String value) {
        if (!running) return;
        Log.i(TAG, app + " " + uid + " " + key + "=" + value);
    }

    public void quit() {
        running = false;
    }
}
