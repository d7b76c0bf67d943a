/*
 * Holds the profile-visitors reply as Gson reads it: a status code and the list of Visitor rows.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.visitors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VisitorsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * An absent data key leaves this empty list in place; an explicit JSON null sets it to null.
     */
    @SerializedName("data")
    @Expose
    private List<Visitor> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Visitor> getData() {
        return data;
    }

    public void setData(List<Visitor> data) {
        this.data = data;
    }
}
