/*
 * Bundles four boolean privacy toggles for profile statistics, each read from its own JSON key.
 * Any key missing from the payload defaults to false, so an unsent setting reads the same as one
 * switched off.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsPrivacySettings implements Serializable {
    @SerializedName("followers")
    @Expose
    private boolean followers;
    @SerializedName("following")
    @Expose
    private boolean following;
    @SerializedName("connection")
    @Expose
    private boolean connection;
    @SerializedName("appreciations")
    @Expose
    private boolean appreciations;

    /**
     * Getters use the isX form even for plural field names, so isFollowers just returns the
     * followers flag with no derivation.
     */
    public boolean isFollowers() {
        return followers;
    }

    public void setFollowers(boolean followers) {
        this.followers = followers;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * The key here is the singular connection, and the getter keeps that singular name.
     */
    public boolean isConnection() {
        return connection;
    }

    public void setConnection(boolean connection) {
        this.connection = connection;
    }

    public boolean isAppreciations() {
        return appreciations;
    }

    public void setAppreciations(boolean appreciations) {
        this.appreciations = appreciations;
    }

}
