package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for a response carrying a list of cities.
 */
public class CitiesList {
    /**
     * Starts empty, so an absent key gives an empty list; an explicit JSON null still stores null.
     */
    @SerializedName("cities")
    @Expose
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
