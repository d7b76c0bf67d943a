/*
 * Server response for a people search, adding to ServerResponse one SearchPeopleResponseData
 * payload in responsedata.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class SearchPeopleResponse extends ServerResponse {

  private SearchPeopleResponseData responsedata;

  public SearchPeopleResponseData getResponsedata() {
    return responsedata;
  }

  public void setResponsedata(SearchPeopleResponseData responsedata) {
    this.responsedata = responsedata;
  }

}
