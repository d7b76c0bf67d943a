/*
 * Three social providers, each with a lowercase string identifier that getValue returns.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum SocialMediaType {
    FACEBOOK("facebook"), TWITTER("twitter"), GOOGLE("google");

    String value;

    SocialMediaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
