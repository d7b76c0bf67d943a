package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connection_requests_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the connection requests list.
 */
public class ConnectionRequestsResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<ConnectionRequest> data = new ArrayList<>();

    public List<ConnectionRequest> getData() {
        return data;
    }

    public void setData(List<ConnectionRequest> data) {
        this.data = data;
    }
}
