/*
 * Carries two Gson-mapped booleans read from is_following and is_appreciated; each is false when
 * its key is absent from the JSON.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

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
     * Gson binds by field, so renaming these accessors does not change the JSON keys.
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
