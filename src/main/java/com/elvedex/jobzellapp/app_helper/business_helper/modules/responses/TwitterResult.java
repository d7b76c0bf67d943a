package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import java.io.Serializable;

/**
 * The Twitter session data handed from the login screens to registration. It is filled in code
 * from the Twitter session, not parsed from JSON, and is Serializable because it travels in an
 * Intent and the saved state.
 */
public class TwitterResult implements Serializable {

    private long userId;
    private String username;
    private String accessToken;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
