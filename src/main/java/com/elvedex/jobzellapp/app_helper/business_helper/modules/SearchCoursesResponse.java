/*
 * Server response for a course search, adding to ServerResponse one SearchCoursesResponseData
 * payload in responsedata.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class SearchCoursesResponse extends ServerResponse {

    private SearchCoursesResponseData responsedata;

    public SearchCoursesResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(SearchCoursesResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
