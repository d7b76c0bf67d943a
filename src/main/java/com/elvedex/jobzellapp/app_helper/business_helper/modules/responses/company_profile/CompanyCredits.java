/*
 * Carries three credit balances as ints, each parsed from its own JSON key. A key missing from the
 * payload leaves its balance at 0, so 0 may mean none or not sent.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyCredits implements Serializable {
    @SerializedName("posting_credits")
    @Expose
    private int postingCredits;
    @SerializedName("courses_credits")
    @Expose
    private int coursesCredits;
    /**
     * This key mixes camel case with an underscore, unlike the other two, and must be matched
     * character for character or the value stays 0.
     */
    @SerializedName("cvSearch_credits")
    @Expose
    private int cvSearchCredits;

    public int getPostingCredits() {
        return postingCredits;
    }

    /**
     * Stores whatever int it is given; nothing here rejects negative values.
     */
    public void setPostingCredits(int postingCredits) {
        this.postingCredits = postingCredits;
    }

    public int getCoursesCredits() {
        return coursesCredits;
    }

    public void setCoursesCredits(int coursesCredits) {
        this.coursesCredits = coursesCredits;
    }

    public int getCvSearchCredits() {
        return cvSearchCredits;
    }

    public void setCvSearchCredits(int cvSearchCredits) {
        this.cvSearchCredits = cvSearchCredits;
    }
}
