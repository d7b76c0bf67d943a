/*
 * Holds one person of a conversation as Gson reads it: id, short and full name, picture and
 * membership type, plus a local checked flag. It is Serializable, so it can travel inside a
 * serialized Message.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A message sender or receiver. checked is client-side state of the receivers picker.
 */
public class User implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The "name" and "full_name" keys are kept apart, and neither one is filled in from the other.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("membership_type")
    @Expose
    private String membershipType;
    /**
     * This field has no Gson annotations and is not transient, so Java serialization keeps its
     * value. It starts false on each new object.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
