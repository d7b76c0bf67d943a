/*
 * Receives a JSON reply through Gson and turns it into twenty-one int fields, one per key:
 * nineteen keys such as countries, cities, degree and course_price, plus code and android_app.
 * Each field has a plain getter and setter, and nothing is computed, combined or checked in this
 * class, so any meaning given to the numbers lives with whoever reads them.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionsResponse {

    /**
     * Every field is a primitive int, so a key absent from the JSON leaves it at 0, and that 0
     * cannot be told apart from a value the server really sent as 0.
     */
    @SerializedName("countries")
    @Expose
    private int countries;
    @SerializedName("cities")
    @Expose
    private int cities;
    @SerializedName("industries")
    @Expose
    private int industries;
    @SerializedName("roles")
    @Expose
    private int roles;
    @SerializedName("currencies")
    @Expose
    private int currencies;
    @SerializedName("languages")
    @Expose
    private int languages;
    @SerializedName("proficiency")
    @Expose
    private int proficiency;
    @SerializedName("visa")
    @Expose
    private int visa;
    @SerializedName("company_size")
    @Expose
    private int companySize;
    @SerializedName("company_type")
    @Expose
    private int companyType;
    @SerializedName("employment_type")
    @Expose
    private int employmentType;
    @SerializedName("degree")
    @Expose
    private int degree;
    @SerializedName("career_level")
    @Expose
    private int careerLevel;
    /**
     * Gson reads these as whole ints, so a value like 2.5 or one above 2147483647 makes parsing
     * fail instead of being rounded or clipped.
     */
    @SerializedName("salaries")
    @Expose
    private int salaries;
    @SerializedName("course_type")
    @Expose
    private int courseType;
    @SerializedName("course_field")
    @Expose
    private int courseField;
    @SerializedName("certified")
    @Expose
    private int certified;
    @SerializedName("designed_for")
    @Expose
    private int designedFor;
    @SerializedName("course_price")
    @Expose
    private int coursePrice;
    /**
     * code is stored like any other key in this object and is not interpreted here.
     */
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * android_app maps to androidApp the same way; as with every field, nothing here checks its
     * range.
     */
    @SerializedName("android_app")
    @Expose
    private int androidApp;

    public int getCountries() {
        return countries;
    }

    public void setCountries(int countries) {
        this.countries = countries;
    }

    public int getCities() {
        return cities;
    }

    public void setCities(int cities) {
        this.cities = cities;
    }

    public int getIndustries() {
        return industries;
    }

    public void setIndustries(int industries) {
        this.industries = industries;
    }

    public int getRoles() {
        return roles;
    }

    public void setRoles(int roles) {
        this.roles = roles;
    }

    public int getCurrencies() {
        return currencies;
    }

    public void setCurrencies(int currencies) {
        this.currencies = currencies;
    }

    public int getLanguages() {
        return languages;
    }

    public void setLanguages(int languages) {
        this.languages = languages;
    }

    public int getProficiency() {
        return proficiency;
    }

    public void setProficiency(int proficiency) {
        this.proficiency = proficiency;
    }

    public int getVisa() {
        return visa;
    }

    public void setVisa(int visa) {
        this.visa = visa;
    }

    public int getCompanySize() {
        return companySize;
    }

    public void setCompanySize(int companySize) {
        this.companySize = companySize;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public int getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(int employmentType) {
        this.employmentType = employmentType;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getCareerLevel() {
        return careerLevel;
    }

    public void setCareerLevel(int careerLevel) {
        this.careerLevel = careerLevel;
    }

    public int getSalaries() {
        return salaries;
    }

    public void setSalaries(int salaries) {
        this.salaries = salaries;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseField() {
        return courseField;
    }

    public void setCourseField(int courseField) {
        this.courseField = courseField;
    }

    public int getCertified() {
        return certified;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public int getDesignedFor() {
        return designedFor;
    }

    public void setDesignedFor(int designedFor) {
        this.designedFor = designedFor;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(int androidApp) {
        this.androidApp = androidApp;
    }
}
