/*
 * Server response for a profile request, adding to ServerResponse a single ProfileResponseData
 * payload under the field name responsedata.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class ProfileResponse extends ServerResponse {
    private ProfileResponseData responsedata;

    public ProfileResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(ProfileResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
