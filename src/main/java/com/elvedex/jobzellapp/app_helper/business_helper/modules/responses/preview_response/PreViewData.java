/*
 * Holds six on or off flags that Gson reads from the data object of a preview response, which
 * PreViewResponse wraps. The keys are careers, courses, special_offers, events, hot_jobs and
 * employee. Each field is a primitive boolean, so a key the server leaves out reads as false. The
 * getters and setters add no logic of their own.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.preview_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreViewData implements Serializable {
    /**
     * Maps from careers. The other five fields follow the same pattern, and each is matched by key
     * name rather than by position.
     */
    @SerializedName("careers")
    @Expose
    private boolean careers;

    @SerializedName("courses")
    @Expose
    private boolean courses;

    @SerializedName("special_offers")
    @Expose
    private boolean specialOffers;

    @SerializedName("events")
    @Expose
    private boolean events;
    @SerializedName("hot_jobs")
    @Expose
    private boolean hotJobs;
    @SerializedName("employee")
    @Expose
    private boolean employee;

    public boolean isCareers() {
        return careers;
    }

    public void setCareers(boolean careers) {
        this.careers = careers;
    }

    public boolean isCourses() {
        return courses;
    }

    public void setCourses(boolean courses) {
        this.courses = courses;
    }

    public boolean isSpecialOffers() {
        return specialOffers;
    }

    public void setSpecialOffers(boolean specialOffers) {
        this.specialOffers = specialOffers;
    }

    public boolean isEvents() {
        return events;
    }

    public void setEvents(boolean events) {
        this.events = events;
    }

    public boolean isHotJobs() {
        return hotJobs;
    }

    public void setHotJobs(boolean hotJobs) {
        this.hotJobs = hotJobs;
    }

    public boolean isEmployee() {
        return employee;
    }

    public void setEmployee(boolean employee) {
        this.employee = employee;
    }
}
