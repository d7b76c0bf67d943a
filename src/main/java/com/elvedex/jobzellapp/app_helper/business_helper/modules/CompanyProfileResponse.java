/*
 * Extends ServerResponse with a single payload field, responsedata, which holds the company
 * profile data and stays null until it is set.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class CompanyProfileResponse extends ServerResponse {
    private CompanyProfileResponseData responsedata;

    public CompanyProfileResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(CompanyProfileResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
