package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named object of the Facebook Graph API, such as a field of study, school, employer or
 * position. Only the name is read.
 */
public class Concentration implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
