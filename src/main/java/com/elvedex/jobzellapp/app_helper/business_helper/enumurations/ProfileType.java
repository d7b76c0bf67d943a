/*
 * Five profile kinds in a bare enum with no attached values.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum ProfileType {
    SEEKER, COMPANY, JOB, COURSE, EVENT
}
