package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the followers list.
 */
public class FollowersResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<Follower> data = new ArrayList<>();

    public List<Follower> getData() {
        return data;
    }

    public void setData(List<Follower> data) {
        this.data = data;
    }
}
