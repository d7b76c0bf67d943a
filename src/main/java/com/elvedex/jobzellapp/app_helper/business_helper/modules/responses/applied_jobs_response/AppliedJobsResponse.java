package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_jobs_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the applied jobs list.
 */
public class AppliedJobsResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<AppliedJob> data = new ArrayList<>();

    public List<AppliedJob> getData() {
        return data;
    }

    public void setData(List<AppliedJob> data) {
        this.data = data;
    }
}
