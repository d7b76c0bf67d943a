/*
 * Receives the callback fired when the GCM instance ID token is refreshed and only logs it; no new
 * token is fetched or sent from here.
 */
package com.elvedex.jobzellapp.app_helper.gcm;

import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    // region Callbacks
    @Override
    public void onTokenRefresh() {
        Log.e("GCM Token", "GCM Token has been refreshed and should be updated in the server");
    }
    // endregion
}
