package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a response carrying a list of countries plus a status code. Serializable, as
 * the registration screen keeps it in its saved state.
 */
public class CountriesList implements Serializable {
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("countries")
    @Expose
    private List<Country> countries = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }
}
