/*
 * Server response for a company search, adding to ServerResponse one SearchCompanyResponseData
 * payload in responsedata.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class SearchCompaniesResponse extends ServerResponse {

  private SearchCompanyResponseData responsedata;

  public SearchCompanyResponseData getResponsedata() {
    return responsedata;
  }

  public void setResponsedata(SearchCompanyResponseData responsedata) {
    this.responsedata = responsedata;
  }

}
