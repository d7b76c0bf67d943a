/*
 * Five search categories; like every Java enum, the type is already serializable.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

import java.io.Serializable;

public enum SearchType implements Serializable {
    PEOPLE, JOBS, COMPANIES, COURSES, EVENTS
}
