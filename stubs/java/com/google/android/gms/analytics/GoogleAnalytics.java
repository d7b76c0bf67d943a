package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play services' class GoogleAnalytics, which no registry serves. It makes
 * trackers that write their hits to android.util.Log instead of sending them to an analytics
 * service; its logger's level decides whether they are written.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, logger);
    }

    public Logger getLogger() {
        return logger;
    }
}
