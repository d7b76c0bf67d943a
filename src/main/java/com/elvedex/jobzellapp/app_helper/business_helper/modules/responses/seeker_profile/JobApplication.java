/*
 * Holds one job application record that Gson maps from job_id, employer_id, applied_on, folder_id
 * and identifier, and it is Serializable for Java object serialization. The values are stored
 * exactly as received, with no validation or conversion.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobApplication implements Serializable {
    @SerializedName("job_id")
    @Expose
    private int jobId;

    @SerializedName("employer_id")
    @Expose
    private int employerId;

    @SerializedName("applied_on")
    @Expose
    private String appliedOn;

    @SerializedName("folder_id")
    @Expose
    private int folderId;

    @SerializedName("identifier")
    @Expose
    private String identifier;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getEmployerId() {
        return employerId;
    }

    public void setEmployerId(int employerId) {
        this.employerId = employerId;
    }

    public String getAppliedOn() {
        return appliedOn;
    }

    public void setAppliedOn(String appliedOn) {
        this.appliedOn = appliedOn;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
