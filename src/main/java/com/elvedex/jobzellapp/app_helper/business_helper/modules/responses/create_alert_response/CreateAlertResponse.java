package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.create_alert_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of creating a search alert; alert holds the id the server gave it.
 */
public class CreateAlertResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("alert")
    @Expose
    private Alert alert;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }
}
