package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter's Android SDK class TwitterAuthToken, which no registry serves. The app
 * reads the OAuth token of a session through the public field {@code token}.
 */
public class TwitterAuthToken {

    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
