/*
 * Holds what the login call returns, as Gson maps it: a code, a status text, the access token, a
 * nested user summary, three counters and an error text. No field has an initializer. A missing
 * object or string key therefore leaves null, and a missing number key leaves 0.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the login call, stored as the session. status is one of the RegistrationStatus
 * values; accessToken goes with every later request. The counters are the unread badges.
 */
public class Login {

    /**
     * The code is a primitive int, so an absent "code" key reads as 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * This is the User class of the login package, not the messenger one. It is null when the
     * reply carries no "user" object.
     */
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * All three counters are primitive ints. A missing key reads as zero and cannot be told apart
     * from a real count of zero.
     */
    @SerializedName("connections")
    @Expose
    private int connections;
    @SerializedName("notifications")
    @Expose
    private int notifications;
    @SerializedName("messages")
    @Expose
    private int messages;
    /**
     * The errors value is a single string here, unlike the registration replies, whose errors are
     * nested objects.
     */
    @SerializedName("errors")
    @Expose
    private String errors;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getConnections() {
        return connections;
    }

    public void setConnections(int connections) {
        this.connections = connections;
    }

    public int getNotifications() {
        return notifications;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }

    public int getMessages() {
        return messages;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }
}
