/*
 * Holds the sent-requests reply as Gson reads it: a status code and the list of SentRequest rows.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.sent_requests_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SentRequestsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * The list starts empty, so a reply without a data key gives an empty list, while an explicit
     * JSON null replaces it with null.
     */
    @SerializedName("data")
    @Expose
    private List<SentRequest> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SentRequest> getData() {
        return data;
    }

    public void setData(List<SentRequest> data) {
        this.data = data;
    }
}
