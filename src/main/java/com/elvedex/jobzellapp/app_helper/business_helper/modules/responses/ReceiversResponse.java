package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the people the user can send a message to.
 */
public class ReceiversResponse {

    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<User> data = new ArrayList<>();

    public List<User> getData() {
        return data;
    }

    public void setData(List<User> data) {
        this.data = data;
    }
}
