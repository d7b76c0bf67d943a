/*
 * Holds the second step's field messages as Gson reads them: eight keys, each mapped to a list of
 * texts. Nothing here merges, orders or checks the messages.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.registration_step2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Validation messages of the second registration step: a list of messages per rejected field,
 * null for fields that passed.
 */
public class Errors {

    /**
     * No list here starts empty, unlike the response lists, so each getter can return null. Test
     * for null before calling size() or get(0).
     */
    @SerializedName("country")
    @Expose
    private List<String> country;
    @SerializedName("city")
    @Expose
    private List<String> city;
    /**
     * The JSON key is "birth_date". Renaming the field is harmless, but the annotation text must
     * match the server key.
     */
    @SerializedName("birth_date")
    @Expose
    private List<String> birthDate;
    @SerializedName("gender")
    @Expose
    private List<String> gender;
    @SerializedName("nationality")
    @Expose
    private List<String> nationality;
    @SerializedName("account_type")
    @Expose
    private List<String> accountType;
    @SerializedName("mobile")
    @Expose
    private List<String> mobile;
    /**
     * The key "job_industries_id" holds messages about that field, not the ids themselves. A field
     * rejected for two reasons gives a list of size 2.
     */
    @SerializedName("job_industries_id")
    @Expose
    private List<String> jobIndustriesId;

    public List<String> getCountry() {
        return country;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public List<String> getCity() {
        return city;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public List<String> getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(List<String> birthDate) {
        this.birthDate = birthDate;
    }

    public List<String> getGender() {
        return gender;
    }

    public void setGender(List<String> gender) {
        this.gender = gender;
    }

    public List<String> getNationality() {
        return nationality;
    }

    public void setNationality(List<String> nationality) {
        this.nationality = nationality;
    }

    public List<String> getAccountType() {
        return accountType;
    }

    public void setAccountType(List<String> accountType) {
        this.accountType = accountType;
    }

    public List<String> getMobile() {
        return mobile;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public List<String> getJobIndustriesId() {
        return jobIndustriesId;
    }

    public void setJobIndustriesId(List<String> jobIndustriesId) {
        this.jobIndustriesId = jobIndustriesId;
    }
}
