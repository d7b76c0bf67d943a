/*
 * Holds one recommendation shown on a seeker profile: its text, who wrote it and that writer's
 * display details. All fields are Strings, read by Gson and passed along with the profile through
 * Serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recommendation written by another member (memberId) on a seeker profile.
 */
public class Recommendation implements Serializable {

    /**
     * Identifies the member who wrote the recommendation, not the profile owner, and is kept as a
     * String like SeekerProfile's memberId.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;
    /**
     * First and last name come separately and no full name is built here, so a view has to join
     * them itself.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("job_title")
    @Expose
    private String jobTitle;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * Stored as sent; a missing key leaves null, so a view has to handle an absent text.
     */
    @SerializedName("recommendation_text")
    @Expose
    private String recommendationText;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRecommendationText() {
        return recommendationText;
    }

    public void setRecommendationText(String recommendationText) {
        this.recommendationText = recommendationText;
    }
}
