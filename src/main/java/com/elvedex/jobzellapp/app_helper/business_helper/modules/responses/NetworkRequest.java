package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

/**
 * A connection request row, received (ConnectionRequest) or sent (SentRequest): the members that
 * SentRequestsAdapter reads and sets, so one adapter lists both.
 */
public interface NetworkRequest {
    String getId();

    String getFullName();

    String getJobTitle();

    String getProfileImage();

    String getMembershipType();

    boolean isCheckFollow();

    void setCheckFollow(boolean checkFollow);

    boolean isCheckRespond();

    void setCheckRespond(boolean checkRespond);

    boolean isCheckDeleted();

    void setCheckDeleted(boolean checkDeleted);

    boolean isCheckConnect();

    void setCheckConnect(boolean checkConnect);
}
