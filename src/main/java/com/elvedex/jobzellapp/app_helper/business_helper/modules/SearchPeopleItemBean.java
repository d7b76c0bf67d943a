package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * A result row of SearchPeopleResponseData (older API). Nothing reads its content.
 */
public class SearchPeopleItemBean {
}
