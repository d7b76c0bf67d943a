/*
 * Holds follow and appreciate flags for a company as read from JSON, and is nested under the
 * company key of the course Data model. A missing key leaves its flag at false.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {
    @SerializedName("is_following")
    @Expose
    private boolean isFollowing;
    /**
     * Parsing uses this key rather than the field name, so the key must match the JSON text
     * exactly.
     */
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
