package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connections_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response.Follower;

/**
 * One member of the user's connections list. It has the same keys as the other people lists, so
 * it reuses Follower, and FollowersAdapter lists it.
 */
public class Connection extends Follower {
}
