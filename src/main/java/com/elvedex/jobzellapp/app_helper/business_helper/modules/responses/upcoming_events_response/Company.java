/*
 * Gson-mapped pair of booleans from is_following and is_appreciated, with the same fields as the
 * seeker_profile Company but as a separate type in this package.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.upcoming_events_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {

    @SerializedName("is_following")
    @Expose
    private boolean isFollowing;
    @SerializedName("is_appreciated")
    @Expose
    private boolean isAppreciated;

    /**
     * Both flags default to false when absent; Gson writes the fields directly and bypasses these
     * accessors.
     */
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
