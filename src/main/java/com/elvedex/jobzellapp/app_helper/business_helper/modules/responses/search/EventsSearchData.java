/*
 * Holds one event search hit and answers SearchData's generic getters. title is the title,
 * employer_name the subtitle, employer_logo the logo, and is_applied the interaction flag. The
 * nested company object carries is_following and is_appreciated for the event's company. Title and
 * subtitle have no setters, so they stay as parsed.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventsSearchData extends SearchData implements Serializable {
    @SerializedName("id")
    @Expose
    protected String id;
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("employer_logo")
    @Expose
    private String logo;

    @SerializedName("employer_name")
    @Expose
    private String providerName;


    /**
     * Null when the JSON has no company key, so callers reading its flags must check first.
     */
    @SerializedName("company")
    @Expose
    private Company company;

    @SerializedName("is_applied")
    @Expose
    private boolean checkApply;

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getSubTitle() {
        return providerName;
    }

    @Override
    public boolean isCheckInteraction() {
        return checkApply;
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

    public boolean isCheckApply() {
        return checkApply;
    }

    public void setCheckApply(boolean checkApply) {
        this.checkApply = checkApply;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
