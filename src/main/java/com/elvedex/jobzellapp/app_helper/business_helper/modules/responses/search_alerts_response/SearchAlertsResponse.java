/*
 * Holds the parsed search alerts reply: Gson fills the status code and the alerts array, and each
 * Alert carries its id and stored criteria JSON.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchAlertsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a reply without an alerts key yields an empty list rather than null.
     */
    @SerializedName("alerts")
    @Expose
    private List<Alert> alerts = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }
}
