/*
 * Three registration stages, each carrying the lowercase string that getValue returns; they are
 * declared in the order STEP2, FOLLOW, COMPLETE.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum RegistrationStatus {

    STEP2("step2"), FOLLOW("follow"), COMPLETE("complete");

    String value;

    RegistrationStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
