package com.peldevo.www.logical;

import android.os.HandlerThread;

/**
 * The SDK's worker thread; DataProcessHandler runs on its looper.
 */
public class DataProcessThread extends HandlerThread {
    public DataProcessThread(String name) {
        super(name);
    }
}
