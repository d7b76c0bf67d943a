package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_employees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A company's employee list. Serializable, as the employees tab keeps it in its saved state.
 */
public class CompanyEmployees implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<CompanyEmployee> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CompanyEmployee> getData() {
        return data;
    }

    public void setData(List<CompanyEmployee> data) {
        this.data = data;
    }
}
