package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_jobs_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.Career;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One job of the applied jobs list: the job itself, as in the careers list, plus the state of the
 * application. status stays null and viewed false when the server has nothing to report.
 */
public class AppliedJob extends Career {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Whether the employer has seen the application.
     */
    @SerializedName("is_viewed")
    @Expose
    private boolean viewed;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }
}
