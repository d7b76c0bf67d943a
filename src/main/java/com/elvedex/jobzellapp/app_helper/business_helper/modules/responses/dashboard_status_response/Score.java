/*
 * Gson fills this from the score object of a DashboardStatusResponse, mapping each snake_case key
 * onto a field: one int total and eight section objects, which callers reach through the getters.
 * PersonalInfo and ContactInfo each hold only a remaining count, so a section absent from the
 * reply and a section with nothing left both end up as something callers must tell apart by null.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile completeness: the total percentage and one status block per profile section. A section
 * missing from the response stays null.
 */
public class Score {

    /**
     * The total completeness in percent, 0 to 100.
     */
    @Expose
    @SerializedName("totalrange")
    private int totalrange;
    @Expose
    @SerializedName("basic_info")
    private BasicInfo basicInfo;
    @Expose
    @SerializedName("photo")
    private Photo photo;
    @Expose
    @SerializedName("experience")
    private Experience experience;
    @Expose
    @SerializedName("education")
    private Education education;
    /**
     * Courses resolves to the type in this package, not the course list model in the courses
     * package, since no import names another one.
     */
    @Expose
    @SerializedName("courses")
    private Courses courses;
    @Expose
    @SerializedName("skills")
    private Skills skills;
    @Expose
    @SerializedName("personal_info")
    private PersonalInfo personalInfo;
    @Expose
    @SerializedName("contact_info")
    private ContactInfo contactInfo;

    /**
     * An absent totalrange key leaves 0, which cannot be told apart from a real score of 0.
     */
    public int getTotalrange() {
        return totalrange;
    }

    public void setTotalrange(int totalrange) {
        this.totalrange = totalrange;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Experience getExperience() {
        return experience;
    }

    public void setExperience(Experience experience) {
        this.experience = experience;
    }

    public Education getEducation() {
        return education;
    }

    public void setEducation(Education education) {
        this.education = education;
    }

    public Courses getCourses() {
        return courses;
    }

    public void setCourses(Courses courses) {
        this.courses = courses;
    }

    public Skills getSkills() {
        return skills;
    }

    public void setSkills(Skills skills) {
        this.skills = skills;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }
}
