/*
 * Holds the first step's field messages as Gson reads them: one text each for username and email.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.registration_step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Validation messages of the first registration step, one per rejected field.
 */
public class Errors {

    /**
     * Null when the reply carries no "username" message. A non-null value is the server's text for
     * that field.
     */
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
