/*
 * Holds the signed-in user's summary as Gson reads it from the "user" object of the login reply:
 * identity, names, contact details, logo, membership type and completeness score. Every field is a
 * String with plain getters and setters. Absent keys give null, and nothing is checked or
 * converted.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Summary of the signed-in user, kept inside the stored Login.
 */
public class User {

    /**
     * The id is text, so compare it with equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * First and last name arrive as separate keys. This class builds no combined name from them.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * The membership type is raw text. No set of allowed values is enforced here.
     */
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    /**
     * The score is kept as a String, so parse it before doing arithmetic or comparing it. Compared
     * as text, "9" sorts after "75".
     */
    @SerializedName("completeness_score")
    @Expose
    private String completenessScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    public String getCompletenessScore() {
        return completenessScore;
    }

    public void setCompletenessScore(String completenessScore) {
        this.completenessScore = completenessScore;
    }
}
