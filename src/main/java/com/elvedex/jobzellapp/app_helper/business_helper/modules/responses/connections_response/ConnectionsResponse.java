package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connections_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the connections list.
 */
public class ConnectionsResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<Connection> data = new ArrayList<>();

    public List<Connection> getData() {
        return data;
    }

    public void setData(List<Connection> data) {
        this.data = data;
    }
}
