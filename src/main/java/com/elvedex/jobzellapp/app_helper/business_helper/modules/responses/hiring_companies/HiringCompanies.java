/*
 * Gson model of the follow screen's data: the company list plus an int minimum, both read through
 * the getters, and Serializable together with its Company elements.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Companies offered on the follow screen and the minimum number the user has to follow.
 */
public class HiringCompanies implements Serializable {

    /**
     * Starts empty, so a missing companies key gives an empty list.
     */
    @SerializedName("companies")
    @Expose
    private List<Company> companies = new ArrayList<>();
    /**
     * An absent minimum key leaves 0.
     */
    @SerializedName("minimum")
    @Expose
    private int minimum;

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }
}
