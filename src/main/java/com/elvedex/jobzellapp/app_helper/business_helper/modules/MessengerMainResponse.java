/*
 * Typed wrapper that adds a list of MessageData to ServerResponse. The package-private
 * responsedata list stays null until setResponsedata runs.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.util.ArrayList;

public class MessengerMainResponse extends ServerResponse {
    ArrayList<MessageData> responsedata;

    public ArrayList<MessageData> getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(ArrayList<MessageData> responsedata) {
        this.responsedata = responsedata;
    }
}
