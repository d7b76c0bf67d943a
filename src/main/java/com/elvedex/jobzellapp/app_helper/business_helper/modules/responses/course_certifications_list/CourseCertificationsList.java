package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_certifications_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a response carrying a list of course certification options.
 */
public class CourseCertificationsList {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("certification")
    @Expose
    private List<Certification> certification = new ArrayList<>();

    public List<Certification> getCertification() {
        return certification;
    }

    public void setCertification(List<Certification> certification) {
        this.certification = certification;
    }
}
