/*
 * Wraps the joined events reply: a numeric code, and the "data" array read by Gson into
 * JoinedEvent items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.joined_events_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JoinedEventsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "data" key gives an empty list rather than null. setData can
     * still store null.
     */
    @SerializedName("data")
    @Expose
    private List<JoinedEvent> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<JoinedEvent> getData() {
        return data;
    }

    public void setData(List<JoinedEvent> data) {
        this.data = data;
    }
}
