/*
 * Holds one visitor entry from a server response, filled by Gson. Each field's @SerializedName
 * maps a snake_case JSON key, and @Expose keeps the field included when Gson is built to skip
 * fields without that annotation. Serializable lets an instance travel through Java serialization,
 * for example as an Intent extra. The class is a plain bean with a getter and setter per field and
 * no other logic.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.visitors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Visitor implements Serializable {
    /**
     * The id is kept as a String, so a numeric id in the JSON is read as its text.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("job_title")
    private String jobTitle;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("membership_type")
    private String membershipType;
    /**
     * The four check_* flags are primitives, so any flag missing from the JSON stays false rather
     * than null.
     */
    @Expose
    @SerializedName("check_follow")
    private boolean checkFollow;
    @Expose
    @SerializedName("check_respond")
    private boolean checkRespond;
    @Expose
    @SerializedName("check_deleted")
    private boolean checkDeleted;
    @Expose
    @SerializedName("check_connect")
    private boolean checkConnect;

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

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    public boolean isCheckFollow() {
        return checkFollow;
    }

    public void setCheckFollow(boolean checkFollow) {
        this.checkFollow = checkFollow;
    }

    public boolean isCheckRespond() {
        return checkRespond;
    }

    public void setCheckRespond(boolean checkRespond) {
        this.checkRespond = checkRespond;
    }

    public boolean isCheckDeleted() {
        return checkDeleted;
    }

    public void setCheckDeleted(boolean checkDeleted) {
        this.checkDeleted = checkDeleted;
    }

    public boolean isCheckConnect() {
        return checkConnect;
    }

    public void setCheckConnect(boolean checkConnect) {
        this.checkConnect = checkConnect;
    }
}
