package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * Types of push message that open a specific screen; getValue is the "type" sent in the payload.
 */
public enum PushNotificationType {
    RECOMMENDED_JOBS("recommended_jobs"), APPLIED_JOBS("applied_jobs"), EVENT("event");

    private String value;

    PushNotificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
