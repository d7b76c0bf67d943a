/*
 * Wraps the profile data reply: a numeric code and one nested Data object under the "data" key.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.profile_data_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fresh counters and user summary of the signed-in user.
 */
public class ProfileDataResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Null when the reply has no "data" object, so read it null-first. The code is a primitive and
     * defaults to 0.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
