/*
 * Wraps the industries reply: a numeric code, and the "industries" array read by Gson into
 * Industry entries. The class is Serializable, so a whole list can be passed on through Java
 * serialization together with its entries.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndustriesList implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Empty by default, so a reply that lacks the "industries" key keeps an empty list instead of
     * null.
     */
    @SerializedName("industries")
    @Expose
    private List<Industry> industries = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Industry> getIndustries() {
        return industries;
    }

    public void setIndustries(List<Industry> industries) {
        this.industries = industries;
    }
}
