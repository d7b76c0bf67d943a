/*
 * Describes one row of a profile data list: a ProfileDataTypes value tags the row, isHeader marks
 * it as a heading or a content row, and title and data carry its text. A row may also carry one
 * experience, education or course item, or a summary, each set only through its setter and
 * otherwise null. Unlike the item classes, this class is not Serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileDataTypes;

public class ProfileDataMenuItem {
    private String title;
    private String data;
    private boolean isHeader;
    private ProfileDataTypes profileDataTypes;
    private ProfileExperienceItem profileExperienceItem;
    private ProfileEducationItem profileEducationItem;
    private ProfileCourseItem profileCourseItem;
    private summary summary;


    /**
     * Builds a row with only its type and header flag; title, data and every attached item stay
     * null until their setters run.
     */
    public ProfileDataMenuItem(ProfileDataTypes profileDataTypes,
                               boolean isHeader) {
        this.isHeader = isHeader;
        this.profileDataTypes = profileDataTypes;

    }

    /**
     * Builds a row with its type, header flag, title and data; attached items still start null.
     */
    public ProfileDataMenuItem(ProfileDataTypes profileDataTypes,
                               boolean isHeader,
                               String title,
                               String data) {
        this.isHeader = isHeader;
        this.profileDataTypes = profileDataTypes;
        this.title = title;
        this.data = data;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Pairs with isHeader() despite the differing name prefix.
     */
    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public ProfileDataTypes getProfileDataTypes() {
        return profileDataTypes;
    }

    public void setProfileDataTypes(ProfileDataTypes profileDataTypes) {
        this.profileDataTypes = profileDataTypes;
    }


    public ProfileExperienceItem getProfileExperienceItem() {
        return profileExperienceItem;
    }

    public void setProfileExperienceItem(ProfileExperienceItem profileExperienceItem) {
        this.profileExperienceItem = profileExperienceItem;
    }

    public ProfileEducationItem getProfileEducationItem() {
        return profileEducationItem;
    }

    public void setProfileEducationItem(ProfileEducationItem profileEducationItem) {
        this.profileEducationItem = profileEducationItem;
    }

    public ProfileCourseItem getProfileCourseItem() {
        return profileCourseItem;
    }

    public void setProfileCourseItem(ProfileCourseItem profileCourseItem) {
        this.profileCourseItem = profileCourseItem;
    }

    public summary getSummary() {
        return summary;
    }

    public void setSummary(summary summary) {
        this.summary = summary;
    }
}
