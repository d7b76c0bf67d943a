package com.elvedex.jobzellapp;

import android.os.Looper;

import com.elvedex.jobzellapp.ui.screens.splash_screen.fragments.SplashMainFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once on a free loopback port and points UrlProvider at it, before
 * any test reaches UrlProvider; waits for the app's answers by running the main looper; calls the
 * stand-in as another client would, for what the screens then read.
 */
public final class TestServer {
    public static synchronized String start() {
        // Each test is a new process: the splash's process-wide fragment starts anew.
        try {
            java.lang.reflect.Field instance = SplashMainFragment.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // This device has no Google Play services: the Facebook SDK's bind to the advertising-id
        // service is refused, as there.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // One server for the whole JVM: each Robolectric sandbox loads its own copy of this class,
        // and all of them must reach the server that UrlProvider was pointed at.
        if (System.getProperty("elvedex.base_url") == null) {
            try {
                System.setProperty("elvedex.base_url", StubServer.start(0).baseUrl());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("elvedex.base_url");
    }

    /**
     * Runs the main looper until the condition holds, for at most forty seconds: longer than the
     * app's own 30-second request timeout, so a request that is never answered ends in the app's
     * error path rather than in a failed wait.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 4000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * POSTs the form fields (name, value, ...) to the URL and answers the JSON reply. The first
     * pair is left out when its value is null.
     */
    public static JsonObject post(String url, String name, String value, String... fields) {
        try {
            StringBuilder body = new StringBuilder(value == null ? "" : name + "=" + URLEncoder.encode(value, "UTF-8"));
            for (int i = 0; i < fields.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
