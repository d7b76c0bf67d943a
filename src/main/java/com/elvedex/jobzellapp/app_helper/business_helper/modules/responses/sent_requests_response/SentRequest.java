/*
 * Describes one person entry in a sent-requests list, which Gson maps from keys such as full_name,
 * job_title and profile_image, plus four check_* flags. It is Serializable and also implements
 * NetworkRequest, so code typed against that interface can take it. Each flag is a plain boolean
 * with no link to the others, and nothing in this class enforces any combination of them.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.sent_requests_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.NetworkRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SentRequest implements Serializable, NetworkRequest {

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
    @SerializedName("check_follow")
    @Expose
    private boolean checkFollow;
    @SerializedName("check_respond")
    @Expose
    private boolean checkRespond;
    @SerializedName("check_deleted")
    @Expose
    private boolean checkDeleted;
    @SerializedName("check_connect")
    @Expose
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
