package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.bulk_follow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of following several companies at once. When code is not 200, errors lists the
 * companies that could not be followed.
 */
public class BulkFollow {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("errors")
    @Expose
    private Errors errors;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }
}
