/*
 * Maps each notification kind to the string code that getValue returns. The codes follow neither
 * declaration order nor a contiguous range, so a lookup by code must compare values, not ordinals.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum NotificationType {
    /**
     * Numbered variants such as FOLLOWED_YOU1 to FOLLOWED_YOU4 each have their own code; all 26
     * codes are distinct.
     */
    REQUESTED_YOU_TO_FOLLOW_BACK("1"), FOLLOWED_YOU1("2"),
    FOLLOWED_YOU2("3"), FOLLOWED_YOU3("4"),
    COMMENTED_ON_YOUR_POST("5"), COMMENTED_ON_THIS_POST("6"),
    LIKED_YOUR_COMMENT("7"), LIKED_THIS_STATUS("8"),
    APPRECIATED_YOUR_PROFILE1("9"), SHARED_YOUR_STATUS("10"),
    RECOMMENDED_YOU("17"), SENT_YOU_A_RECOMMENDATION_REQUEST("18"),
    INVITES_YOU_TO_JOIN("23"), REQUEST_FOLLOW_BACK("19"), IS_NOW_CONNECTED_WITH_YOU("45"),
    WOULD_LIKE_TO_CONNECT_WITH_YOU_ON_ELVEDEX("44"), FOLLOWED_YOU4("43"),
    ADDED_NEW_JOB("55"), ADDED_NEW_COURSE("56"), ADDED_NEW_EVENT("57"), ADDED_NEW_SERVICE("58"),
    VISIT_YOUR_PROFILE("88"), MENTION_YOU_IN_STATUS("90"), MENTION_YOU_IN_COMMENT("91"),
    APPRECIATED_YOUR_PROFILE2("89"),APPRECIATED_YOUR_PROFILE3("22");

    String value;

    public String getValue() {
        return value;
    }

    NotificationType(String value) {
        this.value = value;
    }
}
