/*
 * Wraps the second registration reply: a numeric code and a nested Errors object of this package.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.registration_step2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the second registration step.
 */
public class RegisterStep2 {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * This is the step-two Errors, with a list per field. It is null when the reply has no
     * "errors" object.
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

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }
}
