/*
 * Holds one job alert's criteria as twenty-eight independent String fields, each with a plain
 * getter and setter and no logic between them. A caller fills the ids and their matching _name
 * labels one setter at a time. Nothing checks that an id and its label agree, that a range is in
 * order, or that a value has any format. Apart from type, an unset field stays null, so null means
 * that criterion was never set.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

/**
 * Plain holder of job alert criteria, the job twin of CourseAlertCriteria. It is sent and read back
 * as JSON, so the field names are the keys. Every field is a String and none is checked.
 */
public class JobAlertCriteria {

    /**
     * This is the only field with a default. type starts as "jobs", and every other field
     * starts null until its setter runs.
     */
    private String type = "jobs";
    /**
     * Any String is stored, including an empty one, and the class treats empty no differently from
     * null.
     */
    private String what;
    private String keywordtype;
    private String country;
    private String city;
    private String filterSearch;
    private String employment_type;
    private String field_study;
    /**
     * The experience bounds are Strings, so nothing is parsed here, and a from value above the to
     * value, say "10" and "2", is kept as it is.
     */
    private String experience_from;
    private String experience_to;
    /**
     * A plain String here, unlike the Gender enum on RegistrationForm, so any text is accepted.
     */
    private String gender;
    private String currency;
    private String industry_input;
    private String nationality;
    private String degree;
    private String careerlevel;
    /**
     * salary holds the chosen value and salary_name its label, and setting one leaves the other
     * untouched.
     */
    private String salary;
    private String job_role_input;
    /**
     * The _name fields are display names kept next to the ids above. Nothing in this class
     * derives one from the other.
     */
    private String city_name;
    private String country_name;
    private String currency_name;
    private String degree_name;
    private String employment_type_name;
    private String industry_input_name;
    private String job_role_input_name;
    private String nationality_name;
    private String careerlevel_name;
    private String salary_name;

    /**
     * Returns "jobs" on a new instance, before any setType call.
     */
    public String getType() {
        return type;
    }

    /**
     * Overwrites the default with whatever is passed, null included. Nothing restores "jobs"
     * afterwards.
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

    /**
     * Nothing here clears city when the country changes, because the two are set independently.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    /**
     * Changing city does not clear city_name, so an old label stays paired with a new id unless
     * setCity_name follows.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getFilterSearch() {
        return filterSearch;
    }

    public void setFilterSearch(String filterSearch) {
        this.filterSearch = filterSearch;
    }

    public String getEmployment_type() {
        return employment_type;
    }

    public void setEmployment_type(String employment_type) {
        this.employment_type = employment_type;
    }

    public String getField_study() {
        return field_study;
    }

    public void setField_study(String field_study) {
        this.field_study = field_study;
    }

    public String getExperience_from() {
        return experience_from;
    }

    /**
     * Takes the value unchecked. Calling it before or after setExperience_to gives the same
     * result, since neither setter reads the other field.
     */
    public void setExperience_from(String experience_from) {
        this.experience_from = experience_from;
    }

    public String getExperience_to() {
        return experience_to;
    }

    public void setExperience_to(String experience_to) {
        this.experience_to = experience_to;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIndustry_input() {
        return industry_input;
    }

    public void setIndustry_input(String industry_input) {
        this.industry_input = industry_input;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCareerlevel() {
        return careerlevel;
    }

    public void setCareerlevel(String careerlevel) {
        this.careerlevel = careerlevel;
    }

    public String getSalary() {
        return salary;
    }

    /**
     * Only salary changes here. salary_name keeps its old label until setSalary_name is also
     * called, so call both to keep the pair in step.
     */
    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getJob_role_input() {
        return job_role_input;
    }

    public void setJob_role_input(String job_role_input) {
        this.job_role_input = job_role_input;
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

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getDegree_name() {
        return degree_name;
    }

    public void setDegree_name(String degree_name) {
        this.degree_name = degree_name;
    }

    public String getEmployment_type_name() {
        return employment_type_name;
    }

    public void setEmployment_type_name(String employment_type_name) {
        this.employment_type_name = employment_type_name;
    }

    public String getIndustry_input_name() {
        return industry_input_name;
    }

    public void setIndustry_input_name(String industry_input_name) {
        this.industry_input_name = industry_input_name;
    }

    public String getJob_role_input_name() {
        return job_role_input_name;
    }

    /**
     * Sets the label alone. job_role_input is neither looked up nor changed.
     */
    public void setJob_role_input_name(String job_role_input_name) {
        this.job_role_input_name = job_role_input_name;
    }

    public String getNationality_name() {
        return nationality_name;
    }

    public void setNationality_name(String nationality_name) {
        this.nationality_name = nationality_name;
    }

    public String getCareerlevel_name() {
        return careerlevel_name;
    }

    public void setCareerlevel_name(String careerlevel_name) {
        this.careerlevel_name = careerlevel_name;
    }

    public String getSalary_name() {
        return salary_name;
    }

    /**
     * Stores the label without touching salary, like the other _name setters.
     */
    public void setSalary_name(String salary_name) {
        this.salary_name = salary_name;
    }
}
