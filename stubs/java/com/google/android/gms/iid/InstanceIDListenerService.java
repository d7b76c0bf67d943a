package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' class InstanceIDListenerService, which no registry serves.
 * With no push service in this build no token is ever refreshed, so onTokenRefresh is never
 * called by the stand-in itself.
 */
public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
