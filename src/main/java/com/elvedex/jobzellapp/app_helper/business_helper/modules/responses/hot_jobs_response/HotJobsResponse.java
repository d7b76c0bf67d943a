/*
 * Wraps the hot jobs reply as Gson reads it: a numeric status code, and the array under the "data"
 * key turned into HotJob items that reuse the careers item fields.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hot_jobs_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HotJobsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<HotJob> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<HotJob> getData() {
        return data;
    }

    public void setData(List<HotJob> data) {
        this.data = data;
    }
}
