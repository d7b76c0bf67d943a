package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * Base of the older search response payloads: the total number of results.
 */
public class SearchParentBean {

    protected int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
