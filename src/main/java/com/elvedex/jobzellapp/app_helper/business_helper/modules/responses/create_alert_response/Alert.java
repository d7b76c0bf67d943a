package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.create_alert_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The alert just created. Only its numeric id is read.
 */
public class Alert {

    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
