/*
 * Gson builds one of these for each element of FacebookResult's work list. Employer and position
 * are named Graph objects that carry only a name, and start_date stays a plain string. It is
 * Serializable as part of FacebookResult.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One work entry of a Facebook profile. start_date is a "yyyy-MM-dd" string.
 */
public class Work implements Serializable {

    @SerializedName("employer")
    @Expose
    private Concentration employer;
    @SerializedName("position")
    @Expose
    private Concentration position;
    @SerializedName("start_date")
    @Expose
    private String startDate;

    public Concentration getEmployer() {
        return employer;
    }

    public void setEmployer(Concentration employer) {
        this.employer = employer;
    }

    public Concentration getPosition() {
        return position;
    }

    public void setPosition(Concentration position) {
        this.position = position;
    }

    /**
     * Returned exactly as received; any date parsing is up to the caller, and a missing key gives
     * null.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
