package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.SearchAlert;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved search alert. searchCriteria is the JSON of the JobAlertCriteria or CourseAlertCriteria
 * it was created from.
 */
public class Alert extends SearchAlert {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("search_criteria")
    @Expose
    private String searchCriteria;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(String searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
