/*
 * Holds people search results as Gson reads them: code, total and a list of PeopleSearchData. The
 * getters override those of SearchResult, so a caller that holds a SearchResult reaches the person
 * items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeopleSearchResult extends SearchResult implements Serializable {
    /**
     * A primitive int, so a reply without code reads as 0. total likewise defaults to 0 and is
     * parsed apart from the data list.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("data")
    @Expose
    private List<PeopleSearchData> data = new ArrayList<>();

    @Override
    public List<PeopleSearchData> getData() {
        return data;
    }

    public void setData(List<PeopleSearchData> data) {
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
