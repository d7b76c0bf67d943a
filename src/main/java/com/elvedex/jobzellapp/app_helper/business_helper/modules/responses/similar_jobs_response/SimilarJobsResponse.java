/*
 * Holds the similar-jobs reply as Gson reads it: a status code and the SimilarJob list. It is
 * declared Serializable, but writing it succeeds only if each SimilarJob in the list is
 * Serializable too.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimilarJobsResponse implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts as an empty list, so a missing data key yields no rows rather than null; a JSON null
     * still sets it to null.
     */
    @SerializedName("data")
    @Expose
    private List<SimilarJob> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SimilarJob> getData() {
        return data;
    }

    public void setData(List<SimilarJob> data) {
        this.data = data;
    }
}
