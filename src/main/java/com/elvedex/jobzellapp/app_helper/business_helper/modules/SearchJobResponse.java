/*
 * Server response for a job search, adding to ServerResponse one SearchJobResponseData payload in
 * responsedata.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class SearchJobResponse extends ServerResponse {

    private SearchJobResponseData responsedata;

    public SearchJobResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(SearchJobResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
