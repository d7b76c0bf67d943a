/*
 * Carries two ints, experience and remaining, parsed by Gson from the keys in the annotations; the
 * getters return the parsed or last set value, and 0 when a key was absent.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Experience {

    @Expose
    @SerializedName("experience")
    private int experience;
    @Expose
    @SerializedName("remaining")
    private int remaining;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

}
