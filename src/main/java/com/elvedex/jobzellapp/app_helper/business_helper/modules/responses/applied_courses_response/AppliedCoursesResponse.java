package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_courses_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the applied courses list.
 */
public class AppliedCoursesResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<AppliedCourse> data = new ArrayList<>();

    public List<AppliedCourse> getData() {
        return data;
    }

    public void setData(List<AppliedCourse> data) {
        this.data = data;
    }
}
