/*
 * Holds one notification as Gson reads it: type and target texts, the causing member's id, name,
 * text, membership type and logo, and a preformatted age text. Every field is a String, and the
 * class does no checks or parsing, so absent keys give null. It is Serializable, so an item can
 * travel through Java serialization.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.notifications_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the notifications list. type tells what happened and target which item it is
 * about; ownerId is the member or company who caused it.
 */
public class Notification implements Serializable {

    /**
     * Type and target are free text here. No enum or allowed set is enforced, so code comparing
     * them has to handle unknown values and null.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("target")
    @Expose
    private String target;
    @SerializedName("owner_id")
    @Expose
    private String ownerId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    /**
     * Text is stored exactly as received, with no formatting applied here.
     */
    @SerializedName("member_text")
    @Expose
    private String memberText;
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * The age is already relative text. The class holds no timestamp, so items cannot be re-sorted
     * by time from these fields alone.
     */
    @SerializedName("time_ago")
    @Expose
    private String timeAgo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberText() {
        return memberText;
    }

    public void setMemberText(String memberText) {
        this.memberText = memberText;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }
}
