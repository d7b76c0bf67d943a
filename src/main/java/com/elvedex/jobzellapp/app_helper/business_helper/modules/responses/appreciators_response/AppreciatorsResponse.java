package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.appreciators_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the appreciators list.
 */
public class AppreciatorsResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<Appreciator> data = new ArrayList<>();

    public List<Appreciator> getData() {
        return data;
    }

    public void setData(List<Appreciator> data) {
        this.data = data;
    }
}
