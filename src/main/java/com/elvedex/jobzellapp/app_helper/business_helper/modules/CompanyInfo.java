package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * The company block shown on job, course and event details. The details screens fill it from their
 * response; following and appreciated are the viewer's relation to the company, and confidential hides
 * the company of a job.
 */
public class CompanyInfo {

    private String id;
    private String company_name;
    private String industry;
    private String logo;
    private boolean confidential;
    private boolean following;
    private boolean appreciated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isConfidential() {
        return confidential;
    }

    public void setConfidential(boolean confidential) {
        this.confidential = confidential;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isAppreciated() {
        return appreciated;
    }

    public void setAppreciated(boolean appreciated) {
        this.appreciated = appreciated;
    }
}
