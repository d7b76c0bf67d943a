package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.following_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the following list.
 */
public class FollowingResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<Following> data = new ArrayList<>();

    public List<Following> getData() {
        return data;
    }

    public void setData(List<Following> data) {
        this.data = data;
    }
}
