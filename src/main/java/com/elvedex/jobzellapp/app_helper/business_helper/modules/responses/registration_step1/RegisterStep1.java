/*
 * Wraps the first registration reply as Gson reads it: a numeric code, an access token, and a
 * nested Errors object of this package.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.registration_step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the first registration step. The access token is used for the second step.
 */
public class RegisterStep1 {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * The token is null when the reply carries no "access_token" key, so check it before passing
     * it on.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * This is the step-one Errors, with a single string per field, not the step-two class with
     * lists. It is null when the reply has no "errors" object.
     */
    @SerializedName("errors")
    @Expose
    private Errors errors;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }
}
