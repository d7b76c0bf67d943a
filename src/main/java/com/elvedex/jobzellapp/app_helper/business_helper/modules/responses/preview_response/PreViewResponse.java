/*
 * Wraps a preview reply: code holds the numeric status and data holds the PreViewData flags.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.preview_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreViewResponse {
    /**
     * Stays null when the reply lacks a data key, and getPreViewData then returns null.
     */
    @SerializedName("data")
    @Expose
    private PreViewData preViewData;

    @SerializedName("code")
    @Expose
    private int code;

    public PreViewData getPreViewData() {
        return preViewData;
    }

    public void setPreViewData(PreViewData preViewData) {
        this.preViewData = preViewData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
