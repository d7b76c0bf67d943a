/*
 * A bare enum of two constants, with no fields, values or methods.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum ProfileRequestType {
    PROFILE_ID, PROFILE_NAME
}
