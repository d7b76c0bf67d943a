package com.elvedex.jobzellapp;

import android.os.Looper;

import com.elvedex.jobzellapp.ui.screens.splash_screen.fragments.SplashMainFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once on a free loopback port and points UrlProvider at it, before
 * any test reaches UrlProvider; waits for the app's answers by running the main looper.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized String start() {
        // This device has no Google Play services: the Facebook SDK's bind to the advertising-id
        // service is refused, as there.
        // Each test is a new process: the splash's process-wide fragment starts anew.
        try {
            java.lang.reflect.Field instance = SplashMainFragment.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("elvedex.base_url", server.baseUrl());
        }
        return server.baseUrl();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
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
}
