package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_viewed_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the employers who viewed the user's profile.
 */
public class EmployersViewedResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<EmployersViewed> data = new ArrayList<>();

    public List<EmployersViewed> getData() {
        return data;
    }

    public void setData(List<EmployersViewed> data) {
        this.data = data;
    }
}
