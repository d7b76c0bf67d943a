/*
 * Typed wrapper that adds a JobDetailsResponseData payload to ServerResponse. responsedata stays
 * null until setResponsedata is called.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class JobDetailsResponse extends ServerResponse {

    private JobDetailsResponseData responsedata;

    public JobDetailsResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(JobDetailsResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
