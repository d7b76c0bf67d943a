/*
 * Callback pair reporting a typed result or a failure message.
 */
package com.elvedex.jobzellapp.util.ion;

public interface RequestListener<T> {

    public void onSuccess(T data, String message);

    public void onFail(String errorMessage, String message);
}
