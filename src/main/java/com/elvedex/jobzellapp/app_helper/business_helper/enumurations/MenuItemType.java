/*
 * Menu entries with no fields or methods, so each is known only by its name and ordinal; inserting
 * or reordering entries shifts the ordinal of every later constant.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum MenuItemType {
    HOME, DASHBOARD, MESSAGE, NOTIFICATION, LOGOUT,
    MY_ACCOUNT, SETTINGS,
    INVITE_FRIENDS,
    SAVED_JOBS, SAVED_COURSES,
    APPLIED_JOBS, APPLIED_COURSES,
    JOINED_EVENTS,
    RECENT_JOBS, UPCOMING_EVENTS, RECOMMENDED_JOBS, HOT_JOBS, RECENT_COURSES,
    FOLLOWERS, FOLLOWING, APPRECIATORS,
    CONNECTIONS, SENT_REQUESTS, CONNECTION_REQUESTS, VISITORS,
    MY_NETWORK, MY_WORKSPACE,
    CONTACT_US,
    JOBS, COURSES, EVENTS, SWITCH_LANG
}
