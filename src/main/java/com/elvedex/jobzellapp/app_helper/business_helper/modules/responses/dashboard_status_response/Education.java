/*
 * Holds the education and remaining integers of a dashboard status response; Gson sets each from
 * its SerializedName key, and an absent key keeps the default 0.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Education {

    @Expose
    @SerializedName("education")
    private int education;
    @Expose
    @SerializedName("remaining")
    private int remaining;

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

}
