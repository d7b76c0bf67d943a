/*
 * Wraps the saved courses reply: a numeric code, and the "data" array read by Gson into
 * SavedCourse items, which reuse the courses item fields.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_courses_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SavedCoursesResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "data" key gives an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<SavedCourse> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SavedCourse> getData() {
        return data;
    }

    public void setData(List<SavedCourse> data) {
        this.data = data;
    }
}
