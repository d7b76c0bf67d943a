package com.elvedex.jobzellapp.util.SocialMediaHandler;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Static wrapper around the Twitter SDK's login. The SDK itself is started with Fabric in
 * ElvedexApplicationClass; initTwitterSDK starts a login whose outcome arrives in the callback,
 * and the screen forwards its activity results to onActivityResult.
 */
public class TwitterHandler {

    private static TwitterAuthClient authClient;

    public static void initTwitterSDK(Activity activity, Callback<TwitterSession> callback) {
        authClient = new TwitterAuthClient();
        authClient.authorize(activity, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authClient != null)
            authClient.onActivityResult(requestCode, resultCode, data);
    }

    public static void logout() {
        Twitter.logOut();
    }
}
