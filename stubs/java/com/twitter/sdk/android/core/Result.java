package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter's Android SDK class Result, which no registry serves. It carries the value
 * of a successful call to {@link Callback#success}; the app reads the public field {@code data}.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
