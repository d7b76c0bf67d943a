/*
 * Holds the upcoming-events reply as Gson reads it: a status code and the list of UpcomingEvent
 * rows.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.upcoming_events_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpcomingEventsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a reply without a data key gives no events; an explicit JSON null sets the
     * list to null.
     */
    @SerializedName("data")
    @Expose
    private List<UpcomingEvent> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UpcomingEvent> getData() {
        return data;
    }

    public void setData(List<UpcomingEvent> data) {
        this.data = data;
    }
}
