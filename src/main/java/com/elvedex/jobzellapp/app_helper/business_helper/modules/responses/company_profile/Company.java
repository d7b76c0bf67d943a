/*
 * Holds two per-viewer flags about a company, follow and appreciate, each mapped from a JSON key,
 * with a getter and setter for each. A key absent from the payload leaves its flag at false, and
 * setters change only this local object.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {

    /**
     * The key string, not the field name, drives parsing, so renaming the field keeps parsing
     * intact but changing the key does not.
     */
    @SerializedName("is_following")
    @Expose
    private boolean isFollowing;
    @SerializedName("is_appreciated")
    @Expose
    private boolean isAppreciated;

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isAppreciated() {
        return isAppreciated;
    }

    public void setAppreciated(boolean appreciated) {
        isAppreciated = appreciated;
    }

}
