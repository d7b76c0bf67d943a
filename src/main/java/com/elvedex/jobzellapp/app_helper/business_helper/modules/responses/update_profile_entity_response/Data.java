package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.update_profile_entity_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The saved profile entry; id is the one the server gave it.
 */
public class Data {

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
