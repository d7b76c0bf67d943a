/*
 * Wraps the recent courses reply: a numeric code, and the "data" array read by Gson into
 * RecentCourse items, which reuse the courses item fields.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_courses_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecentCoursesResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "data" key gives an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<RecentCourse> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RecentCourse> getData() {
        return data;
    }

    public void setData(List<RecentCourse> data) {
        this.data = data;
    }
}
