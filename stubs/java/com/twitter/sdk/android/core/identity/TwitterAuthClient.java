package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter's Android SDK class TwitterAuthClient, which no registry serves. Twitter's
 * sign-in service cannot be reached from this build, so every sign-in attempt answers through the
 * callback with a failure; no session is ever made up.
 */
public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available in this build"));
    }

    /**
     * authorize starts no sign-in activity, so no result ever belongs to this client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
