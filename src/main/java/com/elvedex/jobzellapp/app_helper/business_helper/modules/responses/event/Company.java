/*
 * Holds two boolean flags nested inside an Event response under the company key; Gson binds them
 * by their SerializedName keys, so the accessor names setFollowing and setAppreciated do not
 * affect parsing, and a missing key leaves its flag false.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable{

    @Expose
    @SerializedName("is_following")
    private boolean isFollowing;
    @Expose
    @SerializedName("is_appreciated")
    private boolean isAppreciated;

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public boolean isAppreciated() {
        return isAppreciated;
    }

    public void setAppreciated(boolean isAppreciated) {
        this.isAppreciated = isAppreciated;
    }

}
