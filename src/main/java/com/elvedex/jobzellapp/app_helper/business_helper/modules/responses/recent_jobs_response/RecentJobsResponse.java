/*
 * Wraps the recent jobs reply: a numeric code, and the "data" array read by Gson into RecentJob
 * items that reuse the careers fields.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_jobs_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecentJobsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "data" key gives an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<RecentJob> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RecentJob> getData() {
        return data;
    }

    public void setData(List<RecentJob> data) {
        this.data = data;
    }
}
