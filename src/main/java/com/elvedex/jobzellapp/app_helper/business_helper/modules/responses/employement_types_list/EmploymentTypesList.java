/*
 * Wraps a list of EmploymentType entries together with an integer code from the same JSON
 * response.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employement_types_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmploymentTypesList {

    /**
     * Starts as an empty list, which stays in place when the employment_type key is absent, so the
     * getter then returns an empty list rather than null; the setter keeps the caller's list
     * itself.
     */
    @Expose
    @SerializedName("employment_type")
    private List<EmploymentType> employmentType = new ArrayList<>();
    @Expose
    @SerializedName("code")
    private int code;

    public List<EmploymentType> getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(List<EmploymentType> employmentType) {
        this.employmentType = employmentType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
