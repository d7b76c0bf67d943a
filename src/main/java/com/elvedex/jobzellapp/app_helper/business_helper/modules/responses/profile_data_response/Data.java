/*
 * Holds the data part of a profile response. It carries the User object from the login package,
 * counts of connections, unread notifications and unread messages, and two boolean flags. Gson
 * fills each field from the snake_case key above it, and the getters and setters only read and
 * write them. Unlike Follower or PreViewData, it does not implement Serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.profile_data_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.User;

public class Data {
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * The three counts are primitive ints, so a missing key reads as 0, the same as a real count
     * of zero.
     */
    @SerializedName("connections_number")
    @Expose
    private int connectionsNumber;

    @SerializedName("unread_notifications_number")
    @Expose
    private int unreadNotificationsNumber;

    @SerializedName("unread_messages_number")
    @Expose
    private int unreadMessagesNumber;

    /**
     * reserved_flag and comp_status both default to false when their keys are absent.
     */
    @SerializedName("reserved_flag")
    @Expose
    private boolean reservedFlag;

    @SerializedName("comp_status")
    @Expose
    private boolean compStatus;

    public int getConnectionsNumber() {
        return connectionsNumber;
    }

    public void setConnectionsNumber(int connectionsNumber) {
        this.connectionsNumber = connectionsNumber;
    }

    public int getUnreadNotificationsNumber() {
        return unreadNotificationsNumber;
    }

    public void setUnreadNotificationsNumber(int unreadNotificationsNumber) {
        this.unreadNotificationsNumber = unreadNotificationsNumber;
    }

    public int getUnreadMessagesNumber() {
        return unreadMessagesNumber;
    }

    public void setUnreadMessagesNumber(int unreadMessagesNumber) {
        this.unreadMessagesNumber = unreadMessagesNumber;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isReservedFlag() {
        return reservedFlag;
    }

    public void setReservedFlag(boolean reservedFlag) {
        this.reservedFlag = reservedFlag;
    }

    public boolean isCompStatus() {
        return compStatus;
    }

    public void setCompStatus(boolean compStatus) {
        this.compStatus = compStatus;
    }
}
