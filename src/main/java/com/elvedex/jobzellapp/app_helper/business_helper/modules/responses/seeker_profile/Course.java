package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A course entry of a seeker profile. courseAttended is a "yyyy-MM-dd" date.
 */
public class Course implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("provider")
    @Expose
    private String provider;
    @SerializedName("course_attended")
    @Expose
    private String courseAttended;
    /**
     * Client-side only, like the date parts below: the entry's index in the profile list.
     * The month and year are split out of courseAttended by the edit screen.
     */
    private int actualPosition;
    private int dateAttendedMonth;
    private int dateAttendedYear;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getCourseAttended() {
        return courseAttended;
    }

    public void setCourseAttended(String courseAttended) {
        this.courseAttended = courseAttended;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }

    public int getDateAttendedMonth() {
        return dateAttendedMonth;
    }

    public void setDateAttendedMonth(int dateAttendedMonth) {
        this.dateAttendedMonth = dateAttendedMonth;
    }

    public int getDateAttendedYear() {
        return dateAttendedYear;
    }

    public void setDateAttendedYear(int dateAttendedYear) {
        this.dateAttendedYear = dateAttendedYear;
    }
}
