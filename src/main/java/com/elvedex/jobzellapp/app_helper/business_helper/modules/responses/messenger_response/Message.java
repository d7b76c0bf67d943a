/*
 * Holds one message as Gson reads it: ids, the sender's name and picture, subject and body,
 * several preformatted time texts, a read flag and the reply users. It is Serializable, and its
 * list holds this package's User, which is also Serializable, so a whole message can go through
 * Java serialization. The same shape serves both for the items of MessengerResponse and for the
 * single message of MessageDetailsResponse.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message of the inbox, sent or trash folder. userId and name are the sender's; replyUsers are
 * the other members of the conversation.
 */
public class Message implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * The duration and the three date and time fields are plain text from the server. The class
     * does no parsing, so sorting or comparing by them needs a conversion first.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("full_update_date")
    @Expose
    private String fullUpdateDate;
    @SerializedName("updated_at_date")
    @Expose
    private String updatedAtDate;
    @SerializedName("updated_at_time")
    @Expose
    private String updatedAtTime;
    /**
     * The JSON key "is_read" maps to the field read, which gives isRead() and setRead(). Renaming
     * the field is harmless, but the annotation text must stay "is_read". An absent key reads as
     * false.
     */
    @SerializedName("is_read")
    @Expose
    private boolean read;
    /**
     * User here resolves to this package's User, not the login one. The list starts empty and an
     * absent key keeps it empty, while setReplyUsers can store null.
     */
    @SerializedName("reply_users")
    @Expose
    private List<User> replyUsers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFullUpdateDate() {
        return fullUpdateDate;
    }

    public void setFullUpdateDate(String fullUpdateDate) {
        this.fullUpdateDate = fullUpdateDate;
    }

    public String getUpdatedAtDate() {
        return updatedAtDate;
    }

    public void setUpdatedAtDate(String updatedAtDate) {
        this.updatedAtDate = updatedAtDate;
    }

    public String getUpdatedAtTime() {
        return updatedAtTime;
    }

    public void setUpdatedAtTime(String updatedAtTime) {
        this.updatedAtTime = updatedAtTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public List<User> getReplyUsers() {
        return replyUsers;
    }

    public void setReplyUsers(List<User> replyUsers) {
        this.replyUsers = replyUsers;
    }
}
