package com.elvedex.jobzellapp.util.connection_lib.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.elvedex.jobzellapp.util.connection_lib.listeners.ConnectionListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The shared Volley facade. Callers put their values into getParams(), pass getHeaders() and
 * getParams() back to connectWithServer, and receive the body parsed by Gson into the given
 * class. The params are copied into the request and the shared map is then emptied, so keys of
 * one request never ride along with the next.
 */
public class ConnectionHandler {

    private static final int TIMEOUT_MS = 30 * 1000;

    private static ConnectionHandler instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final Gson gson = new Gson();
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    private ConnectionHandler(Context context) {
        this.context = context.getApplicationContext();
        // No cache: responses are never cached (see connectWithServer).
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized ConnectionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionHandler(context);
        }
        return instance;
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Cancels the queued and running requests sent with this tag; their listeners are not called.
     */
    public static void cancelAll(Context context, String tag) {
        getInstance(context).cancel(tag);
    }

    public void cancel(String tag) {
        requestQueue.cancelAll(tag);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void connectWithServer(int method, String url, Map<String, String> headers, Map<String, String> params,
                                  Class<?> responseClass, Response.Listener listener, Response.ErrorListener errorListener,
                                  ConnectionListener connectionListener) {
        connectWithServer(method, url, headers, params, responseClass, listener, errorListener, connectionListener, null);
    }

    /**
     * Sends the params as form fields. The parsed object goes to listener; HTTP errors and bodies
     * that do not parse into responseClass (ParseError) go to errorListener, which may be null.
     * When a connectionListener is given and the device is offline, nothing is sent and its
     * noInternetConnection() is called instead.
     */
    public void connectWithServer(int method, String url, Map<String, String> headers, Map<String, String> params,
                                  Class<?> responseClass, Response.Listener listener, Response.ErrorListener errorListener,
                                  ConnectionListener connectionListener, String tag) {
        Map<String, String> requestParams = new HashMap<>(params);
        this.params.clear();

        if (connectionListener != null && !checkInternetConnection(context)) {
            connectionListener.noInternetConnection();
            return;
        }

        GsonRequest request = new GsonRequest(method, url, new HashMap<>(headers), requestParams,
                responseClass, gson, listener, errorListener);
        request.setTag(tag);
        // Every request is a POST that may change server state, so it is neither retried nor
        // answered from the cache.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private static class GsonRequest extends Request<Object> {

        private final Map<String, String> headers;
        private final Map<String, String> params;
        private final Class<?> responseClass;
        private final Gson gson;
        private final Response.Listener listener;

        GsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Class<?> responseClass,
                    Gson gson, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.headers = headers;
            this.params = params;
            this.responseClass = responseClass;
            this.gson = gson;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Object result = gson.fromJson(json, responseClass);
                // An empty body parses to null, which no caller can use.
                if (result == null) {
                    return Response.error(new ParseError(response));
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JsonParseException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }
    }
}
