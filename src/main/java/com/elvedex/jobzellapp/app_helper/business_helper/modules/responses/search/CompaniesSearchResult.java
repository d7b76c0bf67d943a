/*
 * Holds company search results as Gson reads them: code, total and a list of CompaniesSearchData.
 * Each getter overrides the one in SearchResult, so a caller that holds a SearchResult gets these
 * values.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompaniesSearchResult extends SearchResult implements Serializable {


    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Begins as an empty list, so a reply without data gives an empty list. total is parsed on its
     * own and need not equal data.size().
     */
    @SerializedName("data")
    @Expose
    private List<CompaniesSearchData> data = new ArrayList<>();

    @Override
    public List<CompaniesSearchData> getData() {
        return data;
    }

    public void setData(List<CompaniesSearchData> data) {
        this.data = data;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


}
