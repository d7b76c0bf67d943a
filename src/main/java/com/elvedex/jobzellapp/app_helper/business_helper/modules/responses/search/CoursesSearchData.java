/*
 * Holds one course search hit and maps it onto SearchData's generic getters. title becomes the
 * title, provider_name the subtitle, employer_logo the logo, and is_applied the interaction flag.
 * The course portal id and url are reached only through this class's own getters. isCheckRespond
 * and isCheckFollow are not overridden, so they return false from the base class.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoursesSearchData extends SearchData implements Serializable {
    /**
     * Protected, so a subclass may read it directly. SearchData declares no id field, so nothing
     * is hidden.
     */
    @SerializedName("id")
    @Expose
    protected String id;
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("provider_name")
    @Expose
    private String providerName;

    @SerializedName("employer_logo")
    @Expose
    private String logo;

    @SerializedName("is_applied")
    @Expose
    private boolean checkApply;

    @SerializedName("course_portal_id")
    @Expose
    private String coursePortalId;
    @SerializedName("url")
    @Expose
    private String url;

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getSubTitle() {
        return providerName;
    }

    /**
     * Returns the same checkApply value as isCheckApply, so setCheckApply changes what both
     * report.
     */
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

    public String getCoursePortalId() {
        return coursePortalId;
    }

    public void setCoursePortalId(String coursePortalId) {
        this.coursePortalId = coursePortalId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
