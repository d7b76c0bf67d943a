package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter's Android SDK class TwitterException, which no registry serves. The error
 * handed to {@link Callback#failure}.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
