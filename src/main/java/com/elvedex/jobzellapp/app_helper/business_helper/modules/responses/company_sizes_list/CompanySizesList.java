/*
 * Wraps a response that holds a numeric code and a list of company sizes parsed from JSON. Unlike
 * the neighbouring models, it does not implement Serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_sizes_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CompanySizesList {
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts as an empty list, so a response without this key yields an empty list instead of
     * null, unless setCompanySize is later given null.
     */
    @SerializedName("company_size")
    @Expose
    private List<CompanySize> companySize = new ArrayList<>();

    /**
     * Returns the held list itself, so a caller who changes it changes this object's list.
     */
    public List<CompanySize> getCompanySize() {
        return companySize;
    }

    public void setCompanySize(List<CompanySize> companySize) {
        this.companySize = companySize;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
