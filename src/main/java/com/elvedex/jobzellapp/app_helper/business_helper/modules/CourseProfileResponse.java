/*
 * Typed wrapper that adds a CourseResponseData payload to ServerResponse. responsedata stays null
 * until setResponsedata runs.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class CourseProfileResponse extends ServerResponse {

    private CourseResponseData responsedata;

    public CourseResponseData getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(CourseResponseData responsedata) {
        this.responsedata = responsedata;
    }
}
