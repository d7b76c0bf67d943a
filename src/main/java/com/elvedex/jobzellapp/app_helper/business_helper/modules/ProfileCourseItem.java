/*
 * Serializable holder for one course entry of a profile: its provider, name and award date, all
 * kept as plain strings with no parsing or checks.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import java.io.Serializable;

public class ProfileCourseItem implements Serializable {
    private String CourseProvider;
    private String DateAwarded;

    public String getCourseProvider() {
        return CourseProvider;
    }

    public void setCourseProvider(String courseProvider) {
        CourseProvider = courseProvider;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getDateAwarded() {
        return DateAwarded;
    }

    public void setDateAwarded(String dateAwarded) {
        DateAwarded = dateAwarded;
    }

    /**
     * Declared after the accessors; field order has no effect on the getters and setters above.
     */
    private String  CourseName;
}
