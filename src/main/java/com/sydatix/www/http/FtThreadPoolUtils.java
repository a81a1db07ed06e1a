/*
 * Runs each request on one shared cached pool, which reuses idle threads and adds new ones without
 * limit.
 */
package com.sydatix.www.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the requests run on.
 */
public class FtThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
