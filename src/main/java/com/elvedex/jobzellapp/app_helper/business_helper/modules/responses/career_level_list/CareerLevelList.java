/*
 * Gson-mapped response holding a list of CareerLevel entries under the key "career_level" and an
 * integer "code", read and written through plain accessors.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CareerLevelList {

    /**
     * Starts as an empty list, so it stays non-null when the JSON lacks the key; a JSON null or
     * setCareerLevel(null) makes it null.
     */
    @SerializedName("career_level")
    @Expose
    private List<CareerLevel> careerLevel = new ArrayList<>();
    @SerializedName("code")
    @Expose
    private int code;

    public List<CareerLevel> getCareerLevel() {
        return careerLevel;
    }

    public void setCareerLevel(List<CareerLevel> careerLevel) {
        this.careerLevel = careerLevel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
