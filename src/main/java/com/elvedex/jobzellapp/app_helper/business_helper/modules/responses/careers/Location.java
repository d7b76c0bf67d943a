/*
 * Gson-mapped location nested in a Career under "location", holding three strings read and written
 * through plain accessors; being Serializable lets a Career that holds it pass through Java
 * serialization.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {

    @SerializedName("place_admin")
    @Expose
    private String placeAdmin;
    /**
     * Gson matches this key exactly, so changing the string here without the JSON key changing too
     * would leave the field null after parsing.
     */
    @SerializedName("location_orignal")
    @Expose
    private String locationOrignal;
    @SerializedName("country_code")
    @Expose
    private String countryCode;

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
