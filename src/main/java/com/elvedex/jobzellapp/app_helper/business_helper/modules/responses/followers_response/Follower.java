/*
 * Holds one person from a followers list as Gson reads it from JSON. Each @SerializedName key,
 * such as full_name or check_follow, fills the field below it, and the getters and setters read or
 * change the values afterwards. Every field is a String or a boolean, so Java serialization can
 * write the whole object. The boolean flags describe how the viewer relates to this person, and
 * any key missing from the JSON leaves its flag false.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Follower implements Serializable {
    /**
     * Kept as a String, so callers compare ids as text rather than as numbers.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("job_title")
    @Expose
    private String jobTitle;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("membership_type")
    @Expose
    private String membershipType;

    //to check if the current user (viewer) follow this user 'this follower)
    @SerializedName("check_follow")
    @Expose
    private boolean checkFollow;

    //to check if the current user (viewer) send respond
    @SerializedName("check_respond")
    @Expose
    private boolean checkRespond;

    //to check if there is a connection between current user and this follower or not
    @SerializedName("check_connect")
    @Expose
    private boolean checkConnect;

    /**
     * Read from check_deleted. Like the other flags it is a primitive, so a response that omits
     * the key leaves it false rather than null.
     */
    @SerializedName("check_deleted")
    @Expose
    private boolean checkDeleted;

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

    /**
     * Returns the parsed value as is, so false can mean either an explicit false or a missing
     * check_follow key.
     */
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

    public boolean isCheckConnect() {
        return checkConnect;
    }

    public void setCheckConnect(boolean checkConnect) {
        this.checkConnect = checkConnect;
    }

    public boolean isCheckDeleted() {
        return checkDeleted;
    }

    public void setCheckDeleted(boolean checkDeleted) {
        this.checkDeleted = checkDeleted;
    }
}
