/*
 * Five profile sections, each holding a capitalized string that is set only by the constructor and
 * read through getValue.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum ProfileDataTypes {
    SUMMARY("Summary"), EXPERIENCES("Experiences"), EDUCATION("Education"), COURSES("Courses"), SKIILS("Skills");

    private String value;

    ProfileDataTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
