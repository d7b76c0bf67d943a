/*
 * Models one education entry of a seeker profile, read by Gson and passed along with the profile
 * through Serializable. The server fields are read by their JSON keys. actualPosition and
 * dateAttendedYear have no @Expose and are filled on the client, so each object mixes wire data
 * with edit-screen state.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An education entry of a seeker profile. datesAttended is a "yyyy-MM-dd" date.
 */
public class Education implements Serializable {

    /**
     * An int, so an entry with no id key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("school")
    @Expose
    private String school;
    @SerializedName("degree")
    @Expose
    private String degree;
    /**
     * Kept as a String, so any grade text from the server is stored without parsing.
     */
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("field_study")
    @Expose
    private String fieldStudy;
    /**
     * No setter here derives dateAttendedYear from this string or the reverse, so code that
     * changes one has to update the other to keep them matching.
     */
    @SerializedName("dates_attended")
    @Expose
    private String datesAttended;
    /**
     * Client-side only: the entry's index in the profile list, and the year split out of
     * datesAttended by the edit screen.
     */
    private int actualPosition;
    private int dateAttendedYear;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFieldStudy() {
        return fieldStudy;
    }

    public void setFieldStudy(String fieldStudy) {
        this.fieldStudy = fieldStudy;
    }

    public String getDatesAttended() {
        return datesAttended;
    }

    public void setDatesAttended(String datesAttended) {
        this.datesAttended = datesAttended;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }

    public int getDateAttendedYear() {
        return dateAttendedYear;
    }

    public void setDateAttendedYear(int dateAttendedYear) {
        this.dateAttendedYear = dateAttendedYear;
    }
}
