/*
 * Times the gap between the static start and stop calls and logs it in seconds; both timestamps
 * are static, so all callers share one timing at a time.
 */
package com.melravex.qbaby_android.utils;

import android.util.Log;

public final class FunctionExecutionTimer {
    private static FunctionExecutionTimer instance = null;
    private static long startTime, stopTime;

    public static FunctionExecutionTimer getInstance() {
        if (instance == null) {
            instance = new FunctionExecutionTimer();
        }
        return instance;
    }

    private FunctionExecutionTimer() {}

    public static void start() {
        startTime = System.nanoTime();
    }

    public static void stop(String TAG) {
            stopTime = System.nanoTime();
            // Nanoseconds are divided by 1e9, so a gap of 1,500,000,000 ns logs as 1.5 seconds.
            Log.d(TAG, "Execution time: " + String.valueOf((float)(stopTime - startTime)/1000000000) + " seconds.");
    }
}
