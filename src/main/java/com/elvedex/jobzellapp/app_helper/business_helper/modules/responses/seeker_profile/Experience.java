/*
 * Models one work experience entry of a seeker profile, read by Gson and passed along with the
 * profile through Serializable. Each period arrives twice: once as a date string and once as
 * separate month and year ints, each read from its own JSON key. The industry and job role also
 * come as code and name pairs side by side. actualPosition and wasPresent lack @Expose and are set
 * on the client while editing.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A work experience entry of a seeker profile. The periods are "yyyy-MM-dd" dates; present marks
 * the current job, which has no end.
 */
public class Experience implements Serializable {

    /**
     * An int, so an entry with no id key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    /**
     * The code and the display name come from separate keys. The setters don't look one up from
     * the other, so changing the code alone leaves the old name in place.
     */
    @SerializedName("company_industry_code")
    @Expose
    private String companyIndustryCode;
    @SerializedName("company_industry_name")
    @Expose
    private String companyIndustryName;
    @SerializedName("job_role_code")
    @Expose
    private String jobRoleCode;
    @SerializedName("job_role_name")
    @Expose
    private String jobRoleName;
    /**
     * Free text, kept apart from the code-based industry and role fields.
     */
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * periodFrom, periodFromMonth and periodFromYear are stored independently and nothing here
     * keeps them consistent, so an edit has to set all three.
     */
    @SerializedName("period_from")
    @Expose
    private String periodFrom;
    /**
     * An absent month or year key leaves 0.
     */
    @SerializedName("period_from_month")
    @Expose
    private int periodFromMonth;
    @SerializedName("period_from_year")
    @Expose
    private int periodFromYear;
    /**
     * The end period repeats the start's split into a string and two ints, so an edit has to set
     * all three here as well.
     */
    @SerializedName("period_to")
    @Expose
    private String periodTo;
    @SerializedName("period_to_month")
    @Expose
    private int periodToMonth;
    @SerializedName("period_to_year")
    @Expose
    private int periodToYear;
    /**
     * setPresent does not touch wasPresent, so after an edit the two can differ, and that
     * difference is what keeps the old and new state comparable.
     */
    @SerializedName("is_present")
    @Expose
    private boolean present;
    /**
     * Client-side only: the entry's index in its profile list, and whether it was the
     * current job before an edit (to find the list it came from).
     */
    private int actualPosition;
    private boolean wasPresent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyIndustryCode() {
        return companyIndustryCode;
    }

    public void setCompanyIndustryCode(String companyIndustryCode) {
        this.companyIndustryCode = companyIndustryCode;
    }

    public String getCompanyIndustryName() {
        return companyIndustryName;
    }

    public void setCompanyIndustryName(String companyIndustryName) {
        this.companyIndustryName = companyIndustryName;
    }

    public String getJobRoleCode() {
        return jobRoleCode;
    }

    public void setJobRoleCode(String jobRoleCode) {
        this.jobRoleCode = jobRoleCode;
    }

    public String getJobRoleName() {
        return jobRoleName;
    }

    public void setJobRoleName(String jobRoleName) {
        this.jobRoleName = jobRoleName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriodFrom() {
        return periodFrom;
    }

    public void setPeriodFrom(String periodFrom) {
        this.periodFrom = periodFrom;
    }

    public int getPeriodFromMonth() {
        return periodFromMonth;
    }

    public void setPeriodFromMonth(int periodFromMonth) {
        this.periodFromMonth = periodFromMonth;
    }

    public int getPeriodFromYear() {
        return periodFromYear;
    }

    public void setPeriodFromYear(int periodFromYear) {
        this.periodFromYear = periodFromYear;
    }

    public String getPeriodTo() {
        return periodTo;
    }

    public void setPeriodTo(String periodTo) {
        this.periodTo = periodTo;
    }

    public int getPeriodToMonth() {
        return periodToMonth;
    }

    public void setPeriodToMonth(int periodToMonth) {
        this.periodToMonth = periodToMonth;
    }

    public int getPeriodToYear() {
        return periodToYear;
    }

    public void setPeriodToYear(int periodToYear) {
        this.periodToYear = periodToYear;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }

    public boolean isWasPresent() {
        return wasPresent;
    }

    /**
     * Has to be set from isPresent before present is changed; if set afterwards it holds the new
     * value instead of the old one.
     */
    public void setWasPresent(boolean wasPresent) {
        this.wasPresent = wasPresent;
    }
}
