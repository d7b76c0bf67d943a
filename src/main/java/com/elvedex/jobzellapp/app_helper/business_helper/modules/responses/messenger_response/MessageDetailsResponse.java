/*
 * Wraps the reply for one message: a code, and a single Message under the "message" key.
 * MessengerResponse, by contrast, keeps its messages as a list under "data".
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetailsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Null when the reply has no "message" object, so read it null-first.
     */
    @SerializedName("message")
    @Expose
    private Message message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
