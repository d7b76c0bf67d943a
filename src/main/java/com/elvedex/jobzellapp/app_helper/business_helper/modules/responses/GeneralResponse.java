package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response that only carries a status code; callers treat 200 as success.
 */
public class GeneralResponse {

    @SerializedName("code")
    @Expose
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
