package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter's Android SDK class Callback, which no registry serves. The outcome of a
 * Twitter call: exactly one of success or failure is called.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
