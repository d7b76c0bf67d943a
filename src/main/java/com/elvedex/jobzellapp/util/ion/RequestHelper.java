package com.elvedex.jobzellapp.util.ion;

import android.content.Context;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a multipart POST with Ion: the params as text parts and the files as file parts. The
 * body is parsed with Gson into responseClass and handed to the listener on the main thread.
 */
public class RequestHelper<T> {

    private final Context context;
    private final String url;
    private final Class<T> responseClass;
    private final RequestListener<T> listener;
    private final Map<String, String> params;
    private final Map<String, File> files;
    private Future<Response<T>> future;

    public RequestHelper(Context context, String url, Class<T> responseClass, RequestListener<T> listener,
                         Map<String, String> params, Map<String, File> files) {
        this.context = context;
        this.url = url;
        this.responseClass = responseClass;
        this.listener = listener;
        this.params = params;
        this.files = files;
    }

    /**
     * onSuccess gets the parsed body and the HTTP status message. onFail gets the error text
     * (or the HTTP status code when the body parsed to nothing) and the HTTP status message.
     */
    public void executeMultiPart() {
        Map<String, List<String>> textParts = new HashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            textParts.put(param.getKey(), Collections.singletonList(param.getValue()));
        }
        Builders.Any.M multipart = Ion.with(context).load("POST", url).setMultipartParameters(textParts);
        for (Map.Entry<String, File> file : files.entrySet()) {
            multipart = multipart.setMultipartFile(file.getKey(), file.getValue());
        }
        future = multipart.as(responseClass).withResponse().setCallback(new FutureCallback<Response<T>>() {
            @Override
            public void onCompleted(Exception e, Response<T> response) {
                String message = response != null && response.getHeaders() != null ? response.getHeaders().message() : null;
                if (e == null && response != null) {
                    e = response.getException();
                }
                if (e != null) {
                    listener.onFail(e.getMessage(), message);
                } else if (response.getResult() == null) {
                    listener.onFail(response.getHeaders() != null ? String.valueOf(response.getHeaders().code()) : null, message);
                } else {
                    listener.onSuccess(response.getResult(), message);
                }
            }
        });
    }

    /**
     * A cancelled upload reports nothing to the listener.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }
}
