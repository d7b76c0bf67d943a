/*
 * Holds per-type post counts for a company profile as longs mapped from JSON keys, one key per
 * post type. A missing key leaves that count at 0, so a zero cannot tell none from not sent.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NumPosts implements Serializable {

    /**
     * Counts are long rather than int, so values above 2,147,483,647 still fit without
     * overflowing.
     */
    @SerializedName("num_jobs")
    @Expose
    private long numJobs;
    @SerializedName("num_courses")
    @Expose
    private long numCourses;
    @SerializedName("num_services")
    @Expose
    private long numServices;
    @SerializedName("num_events")
    @Expose
    private long numEvents;

    public long getNumJobs() {
        return numJobs;
    }

    /**
     * Setters store the value as given, with no range check, so a negative count is kept as is.
     */
    public void setNumJobs(long numJobs) {
        this.numJobs = numJobs;
    }

    public long getNumCourses() {
        return numCourses;
    }

    public void setNumCourses(long numCourses) {
        this.numCourses = numCourses;
    }

    public long getNumServices() {
        return numServices;
    }

    public void setNumServices(long numServices) {
        this.numServices = numServices;
    }

    public long getNumEvents() {
        return numEvents;
    }

    public void setNumEvents(long numEvents) {
        this.numEvents = numEvents;
    }

}
