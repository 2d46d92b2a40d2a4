/*
 * Hands work either to a cached pool, which reuses idle threads and adds new ones as needed, or to
 * a Handler on the main looper. The main-thread methods always post, so a caller already on the
 * main thread still gets the work run later, not inline.
 */
package com.belvelio.library.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool or on the main thread.
 */
public class AppOperator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
