/*
 * Holds one person search hit and answers SearchData's getters: full_name is the title, job_title
 * the subtitle, and profile_image the logo. It is the only shown subclass that overrides
 * isCheckRespond and isCheckFollow, so all three relationship flags reach callers through the base
 * type. check_deleted is parsed but can only be read through isCheckDeleted.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeopleSearchData extends SearchData implements Serializable {
    @SerializedName("id")
    @Expose
    protected String id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("job_title")
    @Expose
    private String jobTitle;
    /**
     * Named logo so that getLogo returns the profile image.
     */
    @SerializedName("profile_image")
    @Expose
    private String logo;

    //to check if the current user (viewer) follow this user
    @SerializedName("check_follow")
    @Expose
    private boolean checkFollow;

    //to check if the current user (viewer) send respond
    @SerializedName("check_respond")
    @Expose
    private boolean checkRespond;

    //to check if there is a connection between current user and this follower or not
    @SerializedName("check_connect")
    @Expose
    private boolean checkConnect;

    @SerializedName("check_deleted")
    @Expose
    private boolean checkDeleted;

    @Override
    public String getTitle() {
        return fullName;
    }


    @Override
    public String getSubTitle() {
        return jobTitle;
    }

    /**
     * Reports check_connect, so for people the generic interaction flag is the connection state
     * rather than is_applied. isCheckConnect returns the same field.
     */
    @Override
    public boolean isCheckInteraction() {
        return checkConnect;
    }

    /**
     * Overrides the base default of false, so a SearchData reference to a person still sees
     * check_respond.
     */
    @Override
    public boolean isCheckRespond() {
        return checkRespond;
    }

    @Override
    public boolean isCheckFollow() {
        return checkFollow;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * The only getter for this field is the isCheckFollow override, so the value set here is read
     * back through the base type's method.
     */
    public void setCheckFollow(boolean checkFollow) {
        this.checkFollow = checkFollow;
    }


    public void setCheckRespond(boolean checkRespond) {
        this.checkRespond = checkRespond;
    }


    public boolean isCheckConnect() {
        return checkConnect;
    }

    public void setCheckConnect(boolean checkConnect) {
        this.checkConnect = checkConnect;
    }

    public boolean isCheckDeleted() {
        return checkDeleted;
    }

    public void setCheckDeleted(boolean checkDeleted) {
        this.checkDeleted = checkDeleted;
    }
}
