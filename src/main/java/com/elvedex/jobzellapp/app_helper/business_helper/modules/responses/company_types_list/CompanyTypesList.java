package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_types_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a response carrying a list of company types.
 */
public class CompanyTypesList {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("company_type")
    @Expose
    private List<CompanyType> companyType = new ArrayList<>();

    public List<CompanyType> getCompanyType() {
        return companyType;
    }

    public void setCompanyType(List<CompanyType> companyType) {
        this.companyType = companyType;
    }
}
