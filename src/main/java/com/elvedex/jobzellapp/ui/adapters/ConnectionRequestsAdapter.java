package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connection_requests_response.ConnectionRequest;

import java.util.List;

/**
 * Lists the connection requests the user has received: SentRequestsAdapter over ConnectionRequest
 * rows, with its listener types. A successful accept or decline removes the row and reports it
 * through OnItemRemovedListener.
 */
public class ConnectionRequestsAdapter extends SentRequestsAdapter {

    public ConnectionRequestsAdapter(Context context, List<ConnectionRequest> data) {
        super(context, data);
    }
}
