/*
 * Gson model of the dashboard statistics reply: Gson maps the code key to an int and the
 * statistics key to a nested Statistics object, and callers read both through the getters.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_statistics_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dashboard statistics response: a status code and the counts block.
 */
public class DashboardStatisticsResponse {

    @Expose
    @SerializedName("code")
    private int code;
    /**
     * Null when the reply has no statistics key.
     */
    @Expose
    @SerializedName("statistics")
    private Statistics statistics;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }
}
