package com.elvedex.jobzellapp.util.connection_lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for connectivity changes by the application class. Listeners are told only when the
 * state actually changes between connected and not connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = ConnectionHandler.checkInternetConnection(context);
        boolean changed = connected == null || connected != isConnected;
        connected = isConnected;
        // The sticky broadcast delivered on registration only records the current state.
        if (!changed || isInitialStickyBroadcast()) {
            return;
        }
        // A copy, so a listener may remove itself while being notified.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (isConnected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {

        public void networkAvailable();

        public void networkUnavailable();
    }
}
