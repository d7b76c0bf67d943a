package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics' class Crashlytics, which no registry serves. It is the kit handed to
 * Fabric.with, and it writes the messages and exceptions it is given to android.util.Log instead
 * of sending them to a crash-reporting service.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
