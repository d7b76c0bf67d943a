package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_employees;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.following_response.Following;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One employee of a company: a person row like the other people lists, with the name in two
 * parts and the photo under their own keys.
 */
public class CompanyEmployee extends Following {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("photo")
    @Expose
    private String photo;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
