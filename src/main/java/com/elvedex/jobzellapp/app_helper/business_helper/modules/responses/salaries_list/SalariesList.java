/*
 * Wraps the salaries reply: a numeric code, and the "salaries" array read by Gson into Salary
 * entries.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SalariesList {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "salaries" key gives an empty list rather than null.
     */
    @SerializedName("salaries")
    @Expose
    private List<Salary> salaries = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Salary> getSalaries() {
        return salaries;
    }

    public void setSalaries(List<Salary> salaries) {
        this.salaries = salaries;
    }
}
