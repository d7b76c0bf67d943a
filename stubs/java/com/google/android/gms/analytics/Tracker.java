package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Play services' class Tracker, which no registry serves. A hit is written to
 * android.util.Log (when the analytics logger's level is INFO or lower) instead of being sent.
 */
public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private final Logger logger;
    private String screenName;

    Tracker(String trackingId, Logger logger) {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (logger.getLogLevel() <= Logger.LogLevel.INFO)
            Log.i(TAG, "Tracker " + trackingId + " hit, screen: " + screenName + ", params: " + params);
    }
}
