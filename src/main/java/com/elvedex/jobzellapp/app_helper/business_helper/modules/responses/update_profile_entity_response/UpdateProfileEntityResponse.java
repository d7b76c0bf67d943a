/*
 * Gson fills the status code, the nested Data holding the new entry's id, and the error text from
 * the reply.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.update_profile_entity_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of adding or editing an entry of the own profile.
 */
public class UpdateProfileEntityResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * null when the reply has no data object, so callers must check it before reading the id.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Read as one string. A JSON object or array under "errors" makes Gson fail to parse the whole
     * reply.
     */
    @SerializedName("errors")
    @Expose
    private String errors;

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

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }
}
