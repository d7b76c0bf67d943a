package com.twitter.sdk.android;

import android.util.Log;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Twitter's Android SDK class Twitter, which no registry serves. It is the kit
 * handed to Fabric.with with the app's auth config. No Twitter service can be reached in this
 * build, so no session is ever signed in and logging out has nothing to clear.
 */
public class Twitter extends Kit {

    private static final String TAG = "Twitter";

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static void logOut() {
        Log.d(TAG, "Log out: no active Twitter session");
    }
}
