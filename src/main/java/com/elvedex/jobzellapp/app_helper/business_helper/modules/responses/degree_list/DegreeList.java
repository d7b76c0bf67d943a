package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a response carrying a list of degrees.
 */
public class DegreeList {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("degree")
    @Expose
    private List<Degree> degree = new ArrayList<>();

    public List<Degree> getDegree() {
        return degree;
    }

    public void setDegree(List<Degree> degree) {
        this.degree = degree;
    }
}
