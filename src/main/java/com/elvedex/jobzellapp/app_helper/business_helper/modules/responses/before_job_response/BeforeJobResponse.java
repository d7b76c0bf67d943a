package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_job_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the before-apply request: the user's contact data, CVs and flags used to fill the
 * apply screen. Serializable, as the apply screen keeps it in its saved state.
 */
public class BeforeJobResponse implements Serializable {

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
