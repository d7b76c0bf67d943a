/*
 * Holds two flags about a company, which Gson reads from is_following and is_appreciated.
 * EventsSearchData carries one under its company key.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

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

    public boolean isFollowing() {
        return isFollowing;
    }

    /**
     * The field is named isFollowing, so the setter drops the is prefix while the getter keeps it.
     */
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
