/*
 * Gathers registration input as independent fields, each with a plain getter and setter and no
 * checks, so it can be filled piece by piece and handed on between steps. Every field is a String
 * or one of the Gender and AccountType enums, which lets the whole object be serialized. A field
 * of a non-Serializable type would make that fail at runtime. Unset fields stay null, gender and
 * accountType included.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.AccountType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Gender;

import java.io.Serializable;

/**
 * What the user entered across the registration screens, kept by RegistrationActivity.
 * The provider fields are set when registering through a social account; accessToken is the token
 * the first step returns, used by the second. The professional or student fields apply depending on
 * accountType.
 */
public class RegistrationForm implements Serializable {

    private String providerName;
    private String providerUniqueUserId;
    private String providerAccessToken;
    /**
     * Separate from providerAccessToken. A social sign-up can hold both, and setting one never
     * changes the other.
     */
    private String accessToken;
    private String userName;
    private String email;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String country;
    private String city;
    private String nationality;
    /**
     * Dates are kept as Strings. Neither this one nor the professional start date or graduation
     * date is parsed or checked here.
     */
    private String birthDate;
    private Gender gender;
    private String job_industry_id;
    /**
     * Only marks which group of fields applies. Nothing here clears the professional or student
     * fields when it changes.
     */
    private AccountType accountType;
    private String professionalJobTitle;
    private String professionalCompanyName;
    private String professionalStartDate;
    private String schoolOrUniversity;
    private String graduationDate;
    private String studentDegree;
    private String studentGrade;
    private String studentFieldStudy;

    public String getProviderName() {
        return providerName;
    }

    /**
     * A plain store. Nothing ties providerName to providerUniqueUserId or providerAccessToken, so
     * a social sign-up needs all three set separately.
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderUniqueUserId() {
        return providerUniqueUserId;
    }

    public void setProviderUniqueUserId(String providerUniqueUserId) {
        this.providerUniqueUserId = providerUniqueUserId;
    }

    public String getProviderAccessToken() {
        return providerAccessToken;
    }

    public void setProviderAccessToken(String providerAccessToken) {
        this.providerAccessToken = providerAccessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Holds the token between steps. getAccessToken returns null until this runs.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Stored as typed, with no format or uniqueness check here.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getJob_industry_id() {
        return job_industry_id;
    }

    /**
     * Holds an id as a String and has no matching display-name field.
     */
    public void setJob_industry_id(String job_industry_id) {
        this.job_industry_id = job_industry_id;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    /**
     * Switching, say, from student to professional keeps any studentDegree or graduationDate
     * already set, so both groups can hold values at once.
     */
    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public String getProfessionalJobTitle() {
        return professionalJobTitle;
    }

    public void setProfessionalJobTitle(String professionalJobTitle) {
        this.professionalJobTitle = professionalJobTitle;
    }

    public String getProfessionalCompanyName() {
        return professionalCompanyName;
    }

    public void setProfessionalCompanyName(String professionalCompanyName) {
        this.professionalCompanyName = professionalCompanyName;
    }

    public String getProfessionalStartDate() {
        return professionalStartDate;
    }

    /**
     * Only the start date is set. It is not compared with birthDate or any other date.
     */
    public void setProfessionalStartDate(String professionalStartDate) {
        this.professionalStartDate = professionalStartDate;
    }

    public String getSchoolOrUniversity() {
        return schoolOrUniversity;
    }

    public void setSchoolOrUniversity(String schoolOrUniversity) {
        this.schoolOrUniversity = schoolOrUniversity;
    }

    public String getGraduationDate() {
        return graduationDate;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public String getStudentDegree() {
        return studentDegree;
    }

    public void setStudentDegree(String studentDegree) {
        this.studentDegree = studentDegree;
    }

    public String getStudentGrade() {
        return studentGrade;
    }

    /**
     * The grade is free text, and no range or scale is enforced.
     */
    public void setStudentGrade(String studentGrade) {
        this.studentGrade = studentGrade;
    }

    public String getStudentFieldStudy() {
        return studentFieldStudy;
    }

    /**
     * Like the other student fields, it stays null for a professional unless it is set.
     */
    public void setStudentFieldStudy(String studentFieldStudy) {
        this.studentFieldStudy = studentFieldStudy;
    }
}
