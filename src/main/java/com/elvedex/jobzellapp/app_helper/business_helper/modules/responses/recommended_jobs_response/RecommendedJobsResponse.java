/*
 * Wraps the recommended jobs reply: a numeric code, and the "data" array read by Gson into
 * RecommendedJob items that reuse the careers fields.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recommended_jobs_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecommendedJobsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "data" key gives an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<RecommendedJob> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RecommendedJob> getData() {
        return data;
    }

    public void setData(List<RecommendedJob> data) {
        this.data = data;
    }
}
