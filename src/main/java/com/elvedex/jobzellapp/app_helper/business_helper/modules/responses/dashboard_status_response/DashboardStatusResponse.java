/*
 * Gson model of the dashboard profile status reply; the getters hand out the status code and the
 * Score object that Gson builds from the score key.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dashboard profile status response: a status code and the completeness score.
 */
public class DashboardStatusResponse {

    @Expose
    @SerializedName("code")
    private int code;
    /**
     * Null when the reply has no score key, so nothing below it can be read.
     */
    @Expose
    @SerializedName("score")
    private Score score;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }
}
