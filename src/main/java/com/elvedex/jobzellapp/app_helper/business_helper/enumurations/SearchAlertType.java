/*
 * Two alert kinds with the string codes "1" and "2", both returned by getValue.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.enumurations;

public enum SearchAlertType{
    JOBS("1"), COURSES("2");

    private String value;

    SearchAlertType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
