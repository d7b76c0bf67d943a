/*
 * Holds the parsed saved jobs reply: Gson fills the status code and the data array, and turns each
 * array element into a SavedJob.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_jobs_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SavedJobsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts as an empty list, so a reply with no data key still gives an empty list rather than
     * null.
     */
    @SerializedName("data")
    @Expose
    private List<SavedJob> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SavedJob> getData() {
        return data;
    }

    public void setData(List<SavedJob> data) {
        this.data = data;
    }
}
