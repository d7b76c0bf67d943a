/*
 * Holds one job search hit and answers SearchData's generic getters. title is the title,
 * company_name the subtitle, employer_logo the logo, and is_applied the interaction flag. Unlike
 * the course and event classes, it has setters for title and company name, so the title and
 * subtitle can be changed after parsing. job_portal_id and url are reached only through their own
 * getters.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobsSearchData extends SearchData implements Serializable {
    @SerializedName("id")
    @Expose
    protected String id;
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    @SerializedName("employer_logo")
    @Expose
    private String logo;

    @SerializedName("is_applied")
    @Expose
    private boolean checkApply;


    @SerializedName("job_portal_id")
    @Expose
    private String jobPortalId;

    @SerializedName("url")
    @Expose
    private String url;

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getSubTitle() {
        return companyName;
    }

    /**
     * Returns checkApply, the same value that isCheckApply gives, so setCheckApply(true) changes
     * both this and the generic flag together.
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


    public String getCompanyName() {
        return companyName;
    }

    /**
     * Also changes what getSubTitle returns, since both read companyName.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Also changes the value that getTitle returns.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheckApply() {
        return checkApply;
    }

    public void setCheckApply(boolean checkApply) {
        this.checkApply = checkApply;
    }

    public String getJobPortalId() {
        return jobPortalId;
    }

    public void setJobPortalId(String jobPortalId) {
        this.jobPortalId = jobPortalId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
