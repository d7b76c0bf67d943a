/*
 * Typed wrapper that adds a MessageInfoBean payload to ServerResponse. getResponsedata returns
 * null until setResponsedata stores one.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class GetMessageResponse extends ServerResponse {
    private MessageInfoBean responsedata;

    public MessageInfoBean getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(MessageInfoBean responsedata) {
        this.responsedata = responsedata;
    }

}
