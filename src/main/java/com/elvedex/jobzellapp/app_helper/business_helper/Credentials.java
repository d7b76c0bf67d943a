/*
 * Holds fixed configuration strings (a client id and secret, a Google API key, a Google project
 * number and an analytics property id) as private constants. Each is exposed through a static
 * getter, so callers read it without creating an instance.
 */
package com.elvedex.jobzellapp.app_helper.business_helper;

public class Credentials {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
    private static final String GOOGLE_PROJECT_NUMBER = "YOUR_GOOGLE_PROJECT_NUMBER";
    private static final String ANALYTICS_PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";


    public static String getClientId() {
        return CLIENT_ID;
    }


    public static String getClientSecret() {
        return CLIENT_SECRET;
    }


    public static String getGoogleApiKey() {
        return GOOGLE_API_KEY;
    }


    public static String getGoogleProjectNumber() {
        return GOOGLE_PROJECT_NUMBER;
    }

    public static String getAnalyticsPropertyId() {
        return ANALYTICS_PROPERTY_ID;
    }
}
