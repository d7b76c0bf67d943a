/*
 * Gson builds one of these for each element of FacebookResult's education list. School, degree and
 * year are each a named Graph object, and the fields of study arrive as a list of them. It is
 * Serializable so that it can travel inside the Serializable FacebookResult.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One education entry of a Facebook profile.
 */
public class Education implements Serializable {

    @SerializedName("school")
    @Expose
    private Concentration school;
    @SerializedName("degree")
    @Expose
    private Degree degree;
    @SerializedName("year")
    @Expose
    private Year year;
    /**
     * The fields of study.
     */
    @SerializedName("concentration")
    @Expose
    private List<Concentration> concentration;

    public Concentration getSchool() {
        return school;
    }

    public void setSchool(Concentration school) {
        this.school = school;
    }

    public Degree getDegree() {
        return degree;
    }

    public void setDegree(Degree degree) {
        this.degree = degree;
    }

    public Year getYear() {
        return year;
    }

    public void setYear(Year year) {
        this.year = year;
    }

    /**
     * This list, unlike the list models with an empty default, has no initial value, so a missing
     * concentration key leaves null.
     */
    public List<Concentration> getConcentration() {
        return concentration;
    }

    public void setConcentration(List<Concentration> concentration) {
        this.concentration = concentration;
    }
}
