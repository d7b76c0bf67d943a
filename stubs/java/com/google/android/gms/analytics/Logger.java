package com.google.android.gms.analytics;

/**
 * Stand-in for Google Play services' class Logger, which no registry serves. It holds the level
 * from which the stand-in trackers write hits to android.util.Log.
 */
public class Logger {

    public interface LogLevel {
        int VERBOSE = 0;
        int INFO = 1;
        int WARNING = 2;
    }

    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
