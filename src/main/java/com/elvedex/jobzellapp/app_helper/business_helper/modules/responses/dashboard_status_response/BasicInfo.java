/*
 * Maps five JSON keys to int fields through Gson; nothing here converts or checks values, so each
 * getter returns exactly what was parsed or last set.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicInfo {
    /**
     * Every field, including first_name and last_name, is typed int, so Gson expects a JSON number
     * for each key; a missing key leaves 0.
     */
    @Expose
    @SerializedName("first_name")
    private int firstName;
    @Expose
    @SerializedName("last_name")
    private int lastName;
    @Expose
    @SerializedName("job_title")
    private int jobTitle;
    @Expose
    @SerializedName("job_industries_id")
    private int jobIndustriesId;
    /**
     * The remaining key also appears in the other dashboard status classes, each pairing it with
     * one item-specific count.
     */
    @Expose
    @SerializedName("remaining")
    private int remaining;

    public int getFirstName() {
        return firstName;
    }

    public void setFirstName(int firstName) {
        this.firstName = firstName;
    }

    public int getLastName() {
        return lastName;
    }

    public void setLastName(int lastName) {
        this.lastName = lastName;
    }

    public int getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(int jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getJobIndustriesId() {
        return jobIndustriesId;
    }

    public void setJobIndustriesId(int jobIndustriesId) {
        this.jobIndustriesId = jobIndustriesId;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

}
