package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_accessed_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of the employers who accessed the user's profile.
 */
public class EmployersAccessedResponse {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("data")
    @Expose
    private List<EmployersAccessed> data = new ArrayList<>();

    public List<EmployersAccessed> getData() {
        return data;
    }

    public void setData(List<EmployersAccessed> data) {
        this.data = data;
    }
}
