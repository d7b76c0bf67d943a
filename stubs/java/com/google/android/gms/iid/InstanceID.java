package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' class InstanceID, which no registry serves. There is no push
 * service in this build to register with, so getToken always fails with an IOException; the
 * callers then go on without a device token.
 */
public class InstanceID {

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("No push service is available to issue a token for " + authorizedEntity);
    }
}
