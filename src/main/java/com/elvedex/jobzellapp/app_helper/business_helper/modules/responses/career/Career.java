package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Job details response. Not the list item careers.Career: this one wraps a single job's Data.
 * Serializable, as the details screen keeps it in its saved state.
 */
public class Career implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
