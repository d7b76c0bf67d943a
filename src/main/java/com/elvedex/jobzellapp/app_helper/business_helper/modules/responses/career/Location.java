/*
 * Holds the location part of a job entry: a country code, the "place_admin" value and the
 * "location_orignal" value. Gson fills these from their keys, and plain accessors return them
 * unchanged.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {

    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("place_admin")
    @Expose
    private String placeAdmin;
    /**
     * The key and the field keep the spelling "orignal". The annotation string must match what the
     * JSON sends for the value to be read.
     */
    @SerializedName("location_orignal")
    @Expose
    private String locationOrignal;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPlaceAdmin() {
        return placeAdmin;
    }

    public void setPlaceAdmin(String placeAdmin) {
        this.placeAdmin = placeAdmin;
    }

    public String getLocationOrignal() {
        return locationOrignal;
    }

    public void setLocationOrignal(String locationOrignal) {
        this.locationOrignal = locationOrignal;
    }

}
