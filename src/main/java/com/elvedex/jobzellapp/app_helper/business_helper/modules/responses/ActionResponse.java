package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a single action such as follow, appreciate, save, apply or delete. Callers treat code
 * 200 as success and otherwise show error, falling back to their own message when it is empty.
 */
public class ActionResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("error")
    @Expose
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
