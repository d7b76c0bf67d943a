/*
 * Holds one login's credentials as plain fields with getters and setters and no logic. Which
 * fields matter depends on grantType, and nothing here checks that the right ones are set.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.requests;

/**
 * The last login request, stored to log in again. grantType "password" uses userName and
 * password; a social grant uses provider, uniqueId and providerAccessToken.
 */
public class LoginRequest {

    private String grantType;
    private String userName;
    private String password;
    private String provider;
    private String uniqueId;
    private String providerAccessToken;

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        // Changing the grant does not clear the other grant's fields, so a request can hold both
        // sets.
        this.grantType = grantType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getProviderAccessToken() {
        return providerAccessToken;
    }

    public void setProviderAccessToken(String providerAccessToken) {
        // Used with provider and uniqueId for a social grant. The three are stored independently.
        this.providerAccessToken = providerAccessToken;
    }
}
