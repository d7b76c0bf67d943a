/*
 * Holds event search results as Gson reads them: code, total and a list of EventsSearchData. The
 * getters override those of SearchResult, so a caller that holds a SearchResult reaches the event
 * items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventsSearchResult extends SearchResult implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Begins empty, so a reply without data keeps an empty list. total comes from its own key and
     * is never computed from this list.
     */
    @SerializedName("data")
    @Expose
    private List<EventsSearchData> data = new ArrayList<EventsSearchData>();

    @Override
    public List<EventsSearchData> getData() {
        return data;
    }

    public void setData(List<EventsSearchData> data) {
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
