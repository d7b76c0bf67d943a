/*
 * Holds job search results as Gson reads them: code, total and a list of JobsSearchData. The
 * getters override those of SearchResult, so a caller that holds a SearchResult reaches the job
 * items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobsSearchResult extends SearchResult implements Serializable {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Begins empty, so a reply without data keeps an empty list. total is read separately and may
     * not match data.size().
     */
    @SerializedName("data")
    @Expose
    private List<JobsSearchData> data = new ArrayList<JobsSearchData>();

    @Override
    public List<JobsSearchData> getData() {
        return data;
    }

    public void setData(List<JobsSearchData> data) {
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
