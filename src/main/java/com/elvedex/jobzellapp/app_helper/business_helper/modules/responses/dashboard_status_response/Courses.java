/*
 * Pairs the courses value with the remaining value from a JSON response, both ints that Gson fills
 * by their SerializedName keys and leaves at 0 when a key is missing.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Courses {

    @Expose
    @SerializedName("courses")
    private int courses;
    @Expose
    @SerializedName("remaining")
    private int remaining;

    public int getCourses() {
        return courses;
    }

    public void setCourses(int courses) {
        this.courses = courses;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

}
