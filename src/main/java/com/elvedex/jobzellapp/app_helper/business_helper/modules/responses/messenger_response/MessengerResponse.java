/*
 * Wraps a message folder reply: a numeric code, and the "data" array read by Gson into Message
 * items.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessengerResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so a missing "data" key gives an empty list rather than null. setData can
     * still store null.
     */
    @SerializedName("data")
    @Expose
    private List<Message> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }
}
