package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of applying to a job: an ActionResponse plus whether similar jobs exist to show next.
 */
public class ApplyJobResponse extends ActionResponse {

    @SerializedName("has_similar_jobs")
    @Expose
    private boolean hasSimilarJobs;

    public boolean isHasSimilarJobs() {
        return hasSimilarJobs;
    }

    public void setHasSimilarJobs(boolean hasSimilarJobs) {
        this.hasSimilarJobs = hasSimilarJobs;
    }
}
