/*
 * Holds one target-job entry that Gson fills from the JSON keys named in the @SerializedName
 * annotations, with a getter and setter for each field. It is Serializable, and every field is a
 * String or a primitive, so default Java serialization carries the whole object.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A target job of a seeker profile: the wanted title, place and salary.
 */
public class Target implements Serializable {

    /**
     * Gson leaves a primitive at its default when the key is absent, so an id of 0 may mean the
     * key was missing.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("city_code")
    @Expose
    private String cityCode;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    /**
     * Read as a long. A missing or null salary stays 0, which can't be told apart from a real 0.
     */
    @SerializedName("salary")
    @Expose
    private long salary;
    /**
     * The annotation string must match the server's key exactly. The Java name can change as long
     * as this value stays.
     */
    @SerializedName("currancy_code")
    @Expose
    private String currancyCode;
    @SerializedName("currancy_name")
    @Expose
    private String currancyName;
    /**
     * Client-side only: the entry's index in the profile list.
     */
    private int actualPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getSalary() {
        return salary;
    }

    public void setSalary(long salary) {
        this.salary = salary;
    }

    public String getCurrancyCode() {
        return currancyCode;
    }

    public void setCurrancyCode(String currancyCode) {
        this.currancyCode = currancyCode;
    }

    public String getCurrancyName() {
        return currancyName;
    }

    public void setCurrancyName(String currancyName) {
        this.currancyName = currancyName;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public void setActualPosition(int actualPosition) {
        this.actualPosition = actualPosition;
    }
}
