/*
 * Holds one project entry of a seeker profile, which Gson fills from keys such as name_project,
 * attended_project and project_url, and which Java serialization can carry as one object. The
 * attended date and the timestamps stay strings. The fields attendedMonth, attendedYear and
 * actualPosition carry no Gson annotations. No method here derives the month and year from
 * attendedProject or writes them back to it.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Project implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name_project")
    @Expose
    private String nameProject;

    @SerializedName("attended_project")
    @Expose
    private String attendedProject;

    @SerializedName("project_url")
    @Expose
    private String projectUrl;

    @SerializedName("description_project")
    @Expose
    private String descriptionProject;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    private int attendedMonth, attendedYear, actualPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameProject() {
        return nameProject;
    }

    public void setNameProject(String nameProject) {
        this.nameProject = nameProject;
    }

    public String getAttendedProject() {
        return attendedProject;
    }

    public void setAttendedProject(String attendedProject) {
        this.attendedProject = attendedProject;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getDescriptionProject() {
        return descriptionProject;
    }

    public void setDescriptionProject(String descriptionProject) {
        this.descriptionProject = descriptionProject;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }

    public int getAttendedMonth() {
        return attendedMonth;
    }

    public void setAttendedMonth(int attendedMonth) {
        this.attendedMonth = attendedMonth;
    }

    public int getAttendedYear() {
        return attendedYear;
    }

    public void setAttendedYear(int attendedYear) {
        this.attendedYear = attendedYear;
    }
}
