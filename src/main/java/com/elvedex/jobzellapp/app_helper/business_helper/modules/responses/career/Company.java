/*
 * Holds two boolean states of a company, read by Gson from "is_following" and "is_appreciated". An
 * absent key leaves a state false.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {

    /**
     * Gson maps by the annotation, not by the accessor names isFollowing and setFollowing.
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
