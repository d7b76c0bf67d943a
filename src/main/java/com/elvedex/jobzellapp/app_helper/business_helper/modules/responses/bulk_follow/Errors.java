package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.bulk_follow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Error block of a bulk follow: the ids of the companies that could not be followed.
 */
public class Errors {

    @SerializedName("failed")
    @Expose
    private List<String> failed = new ArrayList<>();

    public List<String> getFailed() {
        return failed;
    }

    public void setFailed(List<String> failed) {
        this.failed = failed;
    }
}
