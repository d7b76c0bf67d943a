package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of removing the profile photo; only the code is read. It is deliberately not a
 * GeneralResponse: EditBasicInfoActivity tests for GeneralResponse before RemovePhotoResponse.
 */
public class RemovePhotoResponse {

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
