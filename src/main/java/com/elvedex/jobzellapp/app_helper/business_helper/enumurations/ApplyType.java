/*
 * Two apply targets, job and course, each carrying the lowercase string that getValue returns.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum ApplyType {
    JOB("job"),
    COURSE("course");

    String value;

    public String getValue() {
        return value;
    }

    ApplyType(String value) {
        this.value = value;
    }
}
