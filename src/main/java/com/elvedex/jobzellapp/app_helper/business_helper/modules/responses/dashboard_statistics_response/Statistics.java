/*
 * Holds four integer counters read from a JSON response by Gson, each field filled from the key
 * named in its SerializedName annotation. Callers read the values through the getters, and the
 * setters only overwrite a field.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_statistics_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statistics {

    /**
     * A key absent from the JSON leaves the matching int at 0, so a zero here cannot be told apart
     * from a missing value.
     */
    @Expose
    @SerializedName("employers_visits")
    private int employersVisits;
    @Expose
    @SerializedName("employers_access")
    private int employersAccess;
    @Expose
    @SerializedName("applied")
    private int applied;
    @Expose
    @SerializedName("recommended")
    private int recommended;

    public int getEmployersVisits() {
        return employersVisits;
    }

    public void setEmployersVisits(int employersVisits) {
        this.employersVisits = employersVisits;
    }

    public int getEmployersAccess() {
        return employersAccess;
    }

    public void setEmployersAccess(int employersAccess) {
        this.employersAccess = employersAccess;
    }

    public int getApplied() {
        return applied;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

}
