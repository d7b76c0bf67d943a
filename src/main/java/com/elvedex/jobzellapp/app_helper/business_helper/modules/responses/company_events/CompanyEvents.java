package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A company's event list, under the key "events". Serializable, as the events tab keeps it in
 * its saved state.
 */
public class CompanyEvents implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("events")
    @Expose
    private List<CompanyEvent> events = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CompanyEvent> getEvents() {
        return events;
    }

    public void setEvents(List<CompanyEvent> events) {
        this.events = events;
    }
}
