package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connections_response.Connection;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response.Follower;

import java.util.List;

/**
 * Lists a member's connections: FollowersAdapter over the Connection rows, which are Followers,
 * with its listener types.
 */
public class ConnectionsAdapter extends FollowersAdapter {

    /** removeOnActions is set for the user's own list, as for followers. */
    @SuppressWarnings("unchecked")
    public ConnectionsAdapter(Context context, List<Connection> data, boolean removeOnActions) {
        super(context, (List<Follower>) (List<? extends Follower>) data, removeOnActions);
    }
}
