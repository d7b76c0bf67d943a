package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' class GoogleCloudMessaging, which no registry serves. Only
 * the scope that InstanceID.getToken is asked for is used.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
