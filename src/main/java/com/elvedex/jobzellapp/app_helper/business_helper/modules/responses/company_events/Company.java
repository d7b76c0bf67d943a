/*
 * Holds two per-viewer flags about a company, follow and appreciate, each filled from its own JSON
 * key. A key missing from the payload leaves its flag at false, so false can mean either an
 * explicit false or a key that was not sent.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {
    /**
     * Parsing matches on the key string, not the field name, so the key must equal the JSON
     * spelling exactly for the flag to load.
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
