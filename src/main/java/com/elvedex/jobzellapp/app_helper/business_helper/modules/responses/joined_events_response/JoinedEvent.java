/*
 * Holds one joined event as Gson reads it: an id, a title, and the employer's name and logo, all
 * kept as text. It is Serializable, and every field is a String, so nothing else has to be
 * serializable for an item to go through Java serialization.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.joined_events_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An event the user has joined, as listed on the joined events screen.
 */
public class JoinedEvent implements Serializable {

    /**
     * Kept as text, so compare ids with equals, not ==.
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
    /**
     * The logo reference is stored exactly as received and is null when the key is missing. The
     * class does not check or resolve it.
     */
    @SerializedName("employer_logo")
    @Expose
    private String employerLogo;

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
}
