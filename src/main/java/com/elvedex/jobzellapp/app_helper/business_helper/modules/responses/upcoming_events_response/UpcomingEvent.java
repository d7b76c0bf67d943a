/*
 * Holds one upcoming event as Gson reads it from the keys in its annotations, with a getter and
 * setter per field. Being Serializable, it can be written whole only when its Company, if set, is
 * Serializable as well.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.upcoming_events_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An event on the upcoming events screen. applied tells whether the user has joined it.
 */
public class UpcomingEvent implements Serializable {

    /**
     * The id arrives as a string here, not a number, so callers compare it as text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("employer_name")
    @Expose
    private String employerName;
    @SerializedName("employer_logo")
    @Expose
    private String employerLogo;
    /**
     * Reads the JSON key "is_applied" into applied. When the key is missing or null, the flag
     * stays false, so the event shows as not joined.
     */
    @SerializedName("is_applied")
    @Expose
    private boolean applied;
    /**
     * A nested object that is null when the reply has no company key or sends null, so readers
     * must check it before use.
     */
    @SerializedName("company")
    @Expose
    private Company company;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerLogo() {
        return employerLogo;
    }

    public void setEmployerLogo(String employerLogo) {
        this.employerLogo = employerLogo;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
