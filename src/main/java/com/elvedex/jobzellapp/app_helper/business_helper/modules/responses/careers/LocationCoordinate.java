package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A map position. Serializable, because the Serializable Career holds it. Both values are 0 when
 * their keys are missing, which callers take as "not set".
 */
public class LocationCoordinate implements Serializable {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lon")
    @Expose
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
