/*
 * Holds the criteria of a course alert as a flat set of String properties, each read and written
 * through its own getter and setter with no checks, conversion or derived values. Every field
 * except type starts null until its setter runs, so any getter other than getType can return null
 * on a new instance. Many values come in pairs that share a stem, such as city and city_name or
 * language and language_name. The class keeps no link between the two halves of a pair, so a
 * caller that changes one must set the other itself.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class CourseAlertCriteria  {

    
    /**
     * The only field with a default. A new instance already reports "courses" from getType until
     * setType replaces it, and setType also accepts null.
     */
    private String type = "courses";
    /**
     * what, keywordtype, filterSearch and provider_name have no *_name companion and are stored
     * exactly as passed in.
     */
    private String what;
    private String keywordtype;
    private String country;
    private String city;
    private String filterSearch;
    private String provider_name;
    private String language;
    private String accrediated_certified;

    /**
     * special_offer stays a String here, unlike the boolean specialOffer of CoursesSearchFilter.
     * Any conversion between the two forms happens outside this class.
     */
    private String designed_for;
    private String price_type;
    private String special_offer;

    /**
     * Each is a single String, so several selected types or fields fit here only as one joined
     * value, such as the "3,7" form that CoursesSearchFilter.getTypesIds builds.
     */
    private String course_type_input;
    private String course_field_input;

    /**
     * Name counterparts of the fields above. Nothing here derives them from the matching value
     * fields, so each stays null until it is set directly.
     */
    private String city_name;
    private String country_name;
    private String course_field_input_name;
    private String course_type_input_name;
    private String designed_for_name;


    private String language_name;
    private String price_type_name;
    private String accrediated_certified_name;


    public String getType() {
        return type;
    }

    /**
     * Overwrites the "courses" default. Passing null makes later getType calls return null.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getKeywordtype() {
        return keywordtype;
    }

    public void setKeywordtype(String keywordtype) {
        this.keywordtype = keywordtype;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFilterSearch() {
        return filterSearch;
    }

    public void setFilterSearch(String filterSearch) {
        this.filterSearch = filterSearch;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAccrediated_certified() {
        return accrediated_certified;
    }

    public void setAccrediated_certified(String accrediated_certified) {
        this.accrediated_certified = accrediated_certified;
    }

    public String getDesigned_for() {
        return designed_for;
    }

    public void setDesigned_for(String designed_for) {
        this.designed_for = designed_for;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getSpecial_offer() {
        return special_offer;
    }

    public void setSpecial_offer(String special_offer) {
        this.special_offer = special_offer;
    }

    public String getCourse_type_input() {
        return course_type_input;
    }

    public void setCourse_type_input(String course_type_input) {
        this.course_type_input = course_type_input;
    }

    public String getCourse_field_input() {
        return course_field_input;
    }

    public void setCourse_field_input(String course_field_input) {
        this.course_field_input = course_field_input;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCourse_field_input_name() {
        return course_field_input_name;
    }

    public void setCourse_field_input_name(String course_field_input_name) {
        this.course_field_input_name = course_field_input_name;
    }

    public String getCourse_type_input_name() {
        return course_type_input_name;
    }

    public void setCourse_type_input_name(String course_type_input_name) {
        this.course_type_input_name = course_type_input_name;
    }

    public String getDesigned_for_name() {
        return designed_for_name;
    }

    public void setDesigned_for_name(String designed_for_name) {
        this.designed_for_name = designed_for_name;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getPrice_type_name() {
        return price_type_name;
    }

    public void setPrice_type_name(String price_type_name) {
        this.price_type_name = price_type_name;
    }

    public String getAccrediated_certified_name() {
        return accrediated_certified_name;
    }

    public void setAccrediated_certified_name(String accrediated_certified_name) {
        this.accrediated_certified_name = accrediated_certified_name;
    }
}
