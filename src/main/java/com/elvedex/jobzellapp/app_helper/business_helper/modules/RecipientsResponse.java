/*
 * Server response carrying a list of RecipientItem entries in responsedata.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.util.ArrayList;

public class RecipientsResponse extends ServerResponse {
    /**
     * Package-private, so same-package code can access it without the accessors.
     */
    ArrayList<RecipientItem> responsedata;

    public ArrayList<RecipientItem> getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(ArrayList<RecipientItem> responsedata) {
        this.responsedata = responsedata;
    }
}
