/*
 * Holds course search results as Gson reads them: code, total and a list of CoursesSearchData. The
 * getters override those of SearchResult, so a caller that holds a SearchResult reaches the course
 * items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursesSearchResult extends SearchResult implements Serializable {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Begins empty, so a reply without data gives an empty list. total is parsed separately and
     * may differ from the list's size.
     */
    @SerializedName("data")
    @Expose
    private List<CoursesSearchData> data = new ArrayList<CoursesSearchData>();

    @Override
    public List<CoursesSearchData> getData() {
        return data;
    }

    public void setData(List<CoursesSearchData> data) {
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
