/*
 * Keeps the skills and remaining ints parsed by Gson through the SerializedName keys; a key
 * missing from the JSON leaves its field at 0.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Skills {

    @Expose
    @SerializedName("skills")
    private int skills;
    @Expose
    @SerializedName("remaining")
    private int remaining;

    public int getSkills() {
        return skills;
    }

    public void setSkills(int skills) {
        this.skills = skills;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

}
